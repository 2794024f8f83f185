/*
 * Result body holding an HCISubscrResult and the subscrId, with the same fields as the create
 * result.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIServiceResult_SubscrDelete extends HCIServiceResult {

    @Expose
    private HCISubscrResult result;
    /**
     * Null when the reply carries no id; unboxing it then throws NullPointerException.
     */
    @Expose
    private Integer subscrId;

    public HCISubscrResult getResult() {
        return result;
    }

    public void setResult(HCISubscrResult result) {
        this.result = result;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }
}
