/*
 * Envelope that pairs a service method with its request body, a config and a string id for
 * serialization.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIServiceRequestFrame {

    @Expose
    private HCIServiceMethod meth;
    /**
     * Typed as the abstract base, so any body fits. Nothing here ties it to meth, so callers must
     * pair them themselves, e.g. TRIP_SEARCH with an HCIServiceRequest_TripSearch.
     */
    @Expose
    private HCIServiceRequest req;
    @Expose
    private HCIRequestConfig cfg;
    @Expose
    private String id;

    public HCIServiceMethod getMeth() {
        return meth;
    }

    public void setMeth(HCIServiceMethod meth) {
        this.meth = meth;
    }

    public HCIServiceRequest getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest req) {
        this.req = req;
    }

    public HCIRequestConfig getCfg() {
        return cfg;
    }

    public void setCfg(HCIRequestConfig cfg) {
        this.cfg = cfg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
