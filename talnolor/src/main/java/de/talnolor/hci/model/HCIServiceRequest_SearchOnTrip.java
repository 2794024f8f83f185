/*
 * Request body that inherits every field of HCIServiceRequest_ConnectionData and adds a jid, an
 * HCISearchOnTripMode, HCILocationData and a ctxRecon string, all null until set.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIServiceRequest_SearchOnTrip extends HCIServiceRequest_ConnectionData {

    @Expose
    private String jid;
    @Expose
    private HCISearchOnTripMode sotMode;
    @Expose
    private HCILocationData locData;
    /**
     * Opaque string that is only stored and returned; this class never builds or reads it.
     */
    @Expose
    private String ctxRecon;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public HCISearchOnTripMode getSotMode() {
        return sotMode;
    }

    public void setSotMode(HCISearchOnTripMode sotMode) {
        this.sotMode = sotMode;
    }

    public HCILocationData getLocData() {
        return locData;
    }

    public void setLocData(HCILocationData locData) {
        this.locData = locData;
    }

    public String getCtxRecon() {
        return ctxRecon;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }
}
