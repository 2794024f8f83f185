/*
 * Adds the user name and password to the shared client fields of a login body. Calls can be
 * chained in any order, for example new
 * Builder().setUser(u).setMobile(true).setPasswd(p).create().
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

/**
 * The data of a login request.
 */
public class LoginRequestData extends ClientRequestData {

    @Expose
    private String user;
    @Expose
    private String passwd;

    public static class Builder extends ClientRequestData.Builder<LoginRequestData, Builder> {

        public Builder() {
            super(new LoginRequestData());
        }

        public Builder setUser(String user) {
            data.user = user;
            return this;
        }

        public Builder setPasswd(String passwd) {
            data.passwd = passwd;
            return this;
        }
    }
}
