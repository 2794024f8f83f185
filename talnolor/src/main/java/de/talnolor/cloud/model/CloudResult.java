/*
 * Gson fills this class from the cloud answer; a part missing from the answer stays null, so
 * callers check the part they expect.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

/**
 * The answer of the cloud interface: the login or the logout part.
 */
public class CloudResult {

    @Expose
    private LoginResp loginResp;
    @Expose
    private LogoutResp logoutResp;

    public LoginResp getLoginResp() {
        return loginResp;
    }

    public LogoutResp getLogoutResp() {
        return logoutResp;
    }

    public static class LoginResp {
        @Expose
        private UserDto userDto;

        public UserDto getUserDto() {
            return userDto;
        }
    }

    public static class LogoutResp {
        @Expose
        private int status;

        public int getStatus() {
            // Stays 0 when the answer carries no status, the same value LogoutResult uses for a
            // local logout.
            return status;
        }
    }
}
