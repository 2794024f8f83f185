// Stand-in for Twitter Kit's DefaultLogger (com.twitter.sdk.android.core): the log level for the kit.
package com.twitter.sdk.android.core;

public class DefaultLogger {

    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
