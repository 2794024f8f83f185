/*
 * Result body listing journeys alongside a common block and the fpB and fpE strings; it has the
 * same fields as HCIServiceResult_JourneyMatch but is a separate class, so instanceof tells the
 * two apart.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyGeoPos extends HCIServiceResult {

    @Expose
    private HCICommon common;
    @Expose
    private String fpB;
    @Expose
    private String fpE;
    /**
     * Starts empty, so a missing jnyL key gives an empty list; the getter hands out this same
     * list, so changes through it change this result.
     */
    @Expose
    private List<HCIJourney> jnyL = new ArrayList<HCIJourney>();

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

    public List<HCIJourney> getJnyL() {
        return jnyL;
    }

    public void setJnyL(List<HCIJourney> jnyL) {
        this.jnyL = jnyL;
    }
}
