/*
 * Adds the user token to the shared client fields of a logout body; setToken chains with the
 * inherited setters before create.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

/**
 * The data of a logout request.
 */
public class LogoutRequestData extends ClientRequestData {

    @Expose
    private String token;

    public static class Builder extends ClientRequestData.Builder<LogoutRequestData, Builder> {

        public Builder() {
            super(new LogoutRequestData());
        }

        public Builder setToken(String token) {
            data.token = token;
            return this;
        }
    }
}
