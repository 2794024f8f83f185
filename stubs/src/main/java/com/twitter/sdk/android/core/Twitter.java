// Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android.core), an outside sign-in service: it keeps the configuration only.
package com.twitter.sdk.android.core;

public class Twitter {

    private static volatile Twitter instance;

    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static void initialize(TwitterConfig config) {
        synchronized (Twitter.class) {
            if (instance == null) {
                instance = new Twitter(config);
            }
        }
    }
}
