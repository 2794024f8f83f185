package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

/**
 * The data of a login request.
 */
public class LoginRequestData {

    @Expose
    private String user;
    @Expose
    private String passwd;
    @Expose
    private boolean mobile;
    @Expose
    private String clientName;
    @Expose
    private String swVersion;
    @Expose
    private String dId;
    @Expose
    private int interVersion;
    @Expose
    private String swName;
    @Expose
    private String platform;

    public static class Builder {
        private final LoginRequestData data = new LoginRequestData();

        public Builder setUser(String user) {
            data.user = user;
            return this;
        }

        public Builder setPasswd(String passwd) {
            data.passwd = passwd;
            return this;
        }

        public Builder setMobile(boolean mobile) {
            data.mobile = mobile;
            return this;
        }

        public Builder setClientName(String clientName) {
            data.clientName = clientName;
            return this;
        }

        public Builder setSwVersion(String swVersion) {
            data.swVersion = swVersion;
            return this;
        }

        public Builder setdId(String dId) {
            data.dId = dId;
            return this;
        }

        public Builder setInterVersion(int interVersion) {
            data.interVersion = interVersion;
            return this;
        }

        public Builder setSwName(String swName) {
            data.swName = swName;
            return this;
        }

        public Builder setPlatform(String platform) {
            data.platform = platform;
            return this;
        }

        public LoginRequestData create() {
            return data;
        }
    }
}
