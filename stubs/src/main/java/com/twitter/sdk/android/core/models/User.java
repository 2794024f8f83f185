// Stand-in for Twitter Kit's User model (com.twitter.sdk.android.core.models).
package com.twitter.sdk.android.core.models;

public class User {

    public final long id;
    public final String name;
    public final String screenName;
    public final String email;

    public User(long id, String name, String screenName, String email) {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
        this.email = email;
    }
}
