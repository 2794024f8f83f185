/*
 * Gson data holder pairing a subscription id with a status string; both are @Expose, may be null
 * and are not checked.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCISubscrOverview {

    @Expose
    private Integer subscrId;
    @Expose
    private String status;

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
