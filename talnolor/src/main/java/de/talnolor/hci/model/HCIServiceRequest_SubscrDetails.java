/*
 * Request body identifying one subscription by userId and subscrId; its fields match
 * HCIServiceRequest_SubscrDelete exactly.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIServiceRequest_SubscrDetails extends HCIServiceRequest {

    @Expose
    private String userId;
    /**
     * Boxed, so an unset id is null rather than 0.
     */
    @Expose
    private Integer subscrId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }
}
