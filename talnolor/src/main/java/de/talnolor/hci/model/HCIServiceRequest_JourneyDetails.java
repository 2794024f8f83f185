/*
 * Request body naming one journey by its jid string, with a date and two Boolean flags.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIServiceRequest_JourneyDetails extends HCIServiceRequest {

    @Expose
    private String jid;
    /**
     * Plain String with no format check here, so whatever text is set is sent as it is.
     */
    @Expose
    private String date;
    /**
     * Boxed Booleans: null leaves the flag out, while false sends it explicitly.
     */
    @Expose
    private Boolean getPolyline;
    @Expose
    private Boolean getPasslist;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }
}
