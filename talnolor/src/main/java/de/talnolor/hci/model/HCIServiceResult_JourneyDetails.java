/*
 * Result body for a single journey, holding a common block, one HCIJourney and the fpB and fpE
 * strings, all read and written by Gson through @Expose.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIServiceResult_JourneyDetails extends HCIServiceResult {

    @Expose
    private HCICommon common;
    @Expose
    private String fpB;
    @Expose
    private String fpE;
    /**
     * A single object, not a list like jnyL in the GeoPos and Match results; null when the JSON
     * omits it.
     */
    @Expose
    private HCIJourney journey;

    public HCICommon getCommon() {
        return common;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public String getFpB() {
        return fpB;
    }

    public void setFpB(String fpB) {
        this.fpB = fpB;
    }

    public String getFpE() {
        return fpE;
    }

    public void setFpE(String fpE) {
        this.fpE = fpE;
    }

    public HCIJourney getJourney() {
        return journey;
    }

    public void setJourney(HCIJourney journey) {
        this.journey = journey;
    }
}
