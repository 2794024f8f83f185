/*
 * Result body with a common block, outgoing connections, the fpB and fpE strings, outgoing global
 * messages and an HCISOTContext. It covers the out-direction part of HCIServiceResult_TripSearch
 * but does not implement HCIServiceResult_GenericTripSearch, so code written against that
 * interface cannot take it.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_Reconstruction extends HCIServiceResult {

    @Expose
    private HCICommon common;
    /**
     * Starts empty; there is no return-direction list in this class.
     */
    @Expose
    private List<HCIConnection> outConL = new ArrayList<HCIConnection>();
    @Expose
    private String fpB;
    @Expose
    private String fpE;
    @Expose
    private List<HCIMessage> outGlobMsgL = new ArrayList<HCIMessage>();
    /**
     * Null unless the JSON carries sotCtxt.
     */
    @Expose
    private HCISOTContext sotCtxt;

    public HCICommon getCommon() {
        return common;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public List<HCIConnection> getOutConL() {
        return outConL;
    }

    public void setOutConL(List<HCIConnection> outConL) {
        this.outConL = outConL;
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

    public List<HCIMessage> getOutGlobMsgL() {
        return outGlobMsgL;
    }

    public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL) {
        this.outGlobMsgL = outGlobMsgL;
    }

    public HCISOTContext getSotCtxt() {
        return sotCtxt;
    }

    public void setSotCtxt(HCISOTContext sotCtxt) {
        this.sotCtxt = sotCtxt;
    }
}
