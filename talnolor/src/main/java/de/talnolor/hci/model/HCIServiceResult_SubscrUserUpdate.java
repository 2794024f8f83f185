/*
 * Result body holding an HCISubscrResult and the userId string, with the same fields as the user
 * create result.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIServiceResult_SubscrUserUpdate extends HCIServiceResult {

    @Expose
    private HCISubscrResult result;
    /**
     * Null when the reply carries no userId; nothing here checks it.
     */
    @Expose
    private String userId;

    public HCISubscrResult getResult() {
        return result;
    }

    public void setResult(HCISubscrResult result) {
        this.result = result;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
