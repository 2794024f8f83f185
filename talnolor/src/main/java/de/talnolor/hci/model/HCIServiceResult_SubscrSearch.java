/*
 * Result body holding an HCISubscrResult and a list of HCISubscrOverview entries, mapped by Gson
 * through @Expose.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrSearch extends HCIServiceResult {

    @Expose
    private HCISubscrResult result;
    /**
     * Starts empty; unlike the other subscription results, this one carries no single subscrId.
     */
    @Expose
    private List<HCISubscrOverview> subscrL = new ArrayList<HCISubscrOverview>();

    public HCISubscrResult getResult() {
        return result;
    }

    public void setResult(HCISubscrResult result) {
        this.result = result;
    }

    public List<HCISubscrOverview> getSubscrL() {
        return subscrL;
    }

    public void setSubscrL(List<HCISubscrOverview> subscrL) {
        this.subscrL = subscrL;
    }
}
