/*
 * Result body with a common block, the fpB and fpE strings, a list of HCIPropertyPair entries and
 * a list of HCIConnectionScoreGroup entries, read and written by Gson through @Expose.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_ServerInfo extends HCIServiceResult {

    @Expose
    private HCICommon common;
    @Expose
    private String fpB;
    @Expose
    private String fpE;
    /**
     * Both lists start empty, so a reply without propL or conGrpL leaves empty lists rather than
     * null.
     */
    @Expose
    private List<HCIPropertyPair> propL = new ArrayList<HCIPropertyPair>();
    /**
     * Same element type as outConGrpL and retConGrpL in HCIServiceResult_TripSearch, but held here
     * as a single list with no direction.
     */
    @Expose
    private List<HCIConnectionScoreGroup> conGrpL = new ArrayList<HCIConnectionScoreGroup>();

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

    public List<HCIPropertyPair> getPropL() {
        return propL;
    }

    public void setPropL(List<HCIPropertyPair> propL) {
        this.propL = propL;
    }

    public List<HCIConnectionScoreGroup> getConGrpL() {
        return conGrpL;
    }

    public void setConGrpL(List<HCIConnectionScoreGroup> conGrpL) {
        this.conGrpL = conGrpL;
    }
}
