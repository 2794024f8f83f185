/*
 * Gson-mapped request configuration that pairs an HCIRtMode with a polyEnc string, both null until
 * set.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIRequestConfig {

    @Expose
    private HCIRtMode rtMode;
    @Expose
    private String polyEnc;

    public HCIRtMode getRtMode() {
        return rtMode;
    }

    public void setRtMode(HCIRtMode rtMode) {
        this.rtMode = rtMode;
    }

    public String getPolyEnc() {
        return polyEnc;
    }

    public void setPolyEnc(String polyEnc) {
        this.polyEnc = polyEnc;
    }
}
