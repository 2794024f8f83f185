package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

/**
 * One request to the cloud interface; it carries either a login or a logout.
 */
public class CloudRequest {

    @Expose
    private LoginRequestData loginReq;
    @Expose
    private LogoutRequestData logoutReq;

    public CloudRequest(LoginRequestData loginReq) {
        this.loginReq = loginReq;
    }

    public CloudRequest(LogoutRequestData logoutReq) {
        this.logoutReq = logoutReq;
    }

    /**
     * Login and logout requests may both be sent compressed.
     */
    public boolean isZipable() {
        return loginReq != null || logoutReq != null;
    }
}
