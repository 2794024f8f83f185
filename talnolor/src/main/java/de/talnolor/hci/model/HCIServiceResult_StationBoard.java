/*
 * Result body with a common block, an HCILocationDataType value, four plain strings and a list of
 * HCIJourney entries, all read and written by Gson.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_StationBoard extends HCIServiceResult {

    @Expose
    private HCICommon common;
    @Expose
    private HCILocationDataType type;
    @Expose
    private String fpB;
    @Expose
    private String fpE;
    /**
     * Under Gson's default field naming the JSON keys match these field names, so the lower-case
     * sD and sT must stay as written even though the accessors are named getSD and getST.
     */
    @Expose
    private String sD;
    @Expose
    private String sT;
    /**
     * Starts empty, so a missing jnyL key gives an empty list.
     */
    @Expose
    private List<HCIJourney> jnyL = new ArrayList<HCIJourney>();

    public HCICommon getCommon() {
        return common;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public HCILocationDataType getType() {
        return type;
    }

    public void setType(HCILocationDataType type) {
        this.type = type;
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

    public String getSD() {
        return sD;
    }

    public void setSD(String sD) {
        this.sD = sD;
    }

    public String getST() {
        return sT;
    }

    public void setST(String sT) {
        this.sT = sT;
    }

    public List<HCIJourney> getJnyL() {
        return jnyL;
    }

    public void setJnyL(List<HCIJourney> jnyL) {
        this.jnyL = jnyL;
    }
}
