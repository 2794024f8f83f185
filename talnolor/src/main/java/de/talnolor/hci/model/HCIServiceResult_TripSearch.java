/*
 * Concrete trip search result that Gson fills from the reply and that code reads either directly
 * or through HCIServiceResult_GenericTripSearch. Outgoing and return data sit side by side, each
 * direction with a connection list, two context strings, a global message list and a score group
 * list. A tariff result, a few strings, two Integer values and an HCISOTContext complete it. Every
 * accessor is a plain get or set of its field, with no checks, copying or derived values.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending the abstract base lets it sit in the frame's res field, and the interface lets shared
 * trip code handle it without a cast to this class.
 */
public class HCIServiceResult_TripSearch extends HCIServiceResult implements HCIServiceResult_GenericTripSearch {

    @Expose
    private HCICommon common;
    /**
     * The connection and message lists start empty, so callers can iterate them without null
     * checks when the JSON omits them; the getters return these same list objects.
     */
    @Expose
    private List<HCIConnection> outConL = new ArrayList<HCIConnection>();
    @Expose
    private List<HCIConnection> retConL = new ArrayList<HCIConnection>();
    /**
     * Four context strings, one B and one F per direction, kept as plain strings with no parsing
     * here.
     */
    @Expose
    private String outCtxScrB;
    @Expose
    private String outCtxScrF;
    @Expose
    private String retCtxScrB;
    @Expose
    private String retCtxScrF;
    @Expose
    private List<HCIMessage> outGlobMsgL = new ArrayList<HCIMessage>();
    @Expose
    private List<HCIMessage> retGlobMsgL = new ArrayList<HCIMessage>();
    /**
     * No default, so trfRes is null when the reply carries no tariff result.
     */
    @Expose
    private HCITariffResult trfRes;
    @Expose
    private String fpB;
    @Expose
    private String fpE;
    @Expose
    @Extension ({
            "DB.R15.04.a",
            "DB.R15.06.a",
            "DB.R15.12.a",
            "DB.R15.12.b",
            "DB.R16.06.a"
    })
    private Integer bfATS;
    @Expose
    @Extension ({
            "DB.R15.04.a",
            "DB.R15.06.a",
            "DB.R15.12.a",
            "DB.R15.12.b",
            "DB.R16.06.a"
    })
    private Integer bfIOSTS;
    @Expose
    @Extension ({
            "DB.R15.04.a",
            "DB.R15.06.a",
            "DB.R15.12.a",
            "DB.R15.12.b",
            "DB.R16.06.a"
    })
    private HCISOTContext sotCtxt;
    /**
     * Kept as a raw string; no timestamp parsing happens here.
     */
    @Expose
    private String planrtTS;
    /**
     * The score group lists start empty, like the connection lists.
     */
    @Expose
    private List<HCIConnectionScoreGroup> outConGrpL = new ArrayList<HCIConnectionScoreGroup>();
    @Expose
    private List<HCIConnectionScoreGroup> retConGrpL = new ArrayList<HCIConnectionScoreGroup>();

    /**
     * Each override only returns or stores its field, so setting a list to null makes later
     * getters return null.
     */
    @Override
    public HCICommon getCommon() {
        return common;
    }

    @Override
    public void setCommon(HCICommon common) {
        this.common = common;
    }

    /**
     * Returns the stored list itself, so changes made through it change this result.
     */
    @Override
    public List<HCIConnection> getOutConL() {
        return outConL;
    }

    @Override
    public void setOutConL(List<HCIConnection> outConL) {
        this.outConL = outConL;
    }

    @Override
    public List<HCIConnection> getRetConL() {
        return retConL;
    }

    @Override
    public void setRetConL(List<HCIConnection> retConL) {
        this.retConL = retConL;
    }

    @Override
    public String getOutCtxScrB() {
        return outCtxScrB;
    }

    @Override
    public void setOutCtxScrB(String outCtxScrB) {
        this.outCtxScrB = outCtxScrB;
    }

    @Override
    public String getOutCtxScrF() {
        return outCtxScrF;
    }

    @Override
    public void setOutCtxScrF(String outCtxScrF) {
        this.outCtxScrF = outCtxScrF;
    }

    @Override
    public String getRetCtxScrB() {
        return retCtxScrB;
    }

    @Override
    public void setRetCtxScrB(String retCtxScrB) {
        this.retCtxScrB = retCtxScrB;
    }

    @Override
    public String getRetCtxScrF() {
        return retCtxScrF;
    }

    @Override
    public void setRetCtxScrF(String retCtxScrF) {
        this.retCtxScrF = retCtxScrF;
    }

    @Override
    public List<HCIMessage> getOutGlobMsgL() {
        return outGlobMsgL;
    }

    @Override
    public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL) {
        this.outGlobMsgL = outGlobMsgL;
    }

    @Override
    public List<HCIMessage> getRetGlobMsgL() {
        return retGlobMsgL;
    }

    @Override
    public void setRetGlobMsgL(List<HCIMessage> retGlobMsgL) {
        this.retGlobMsgL = retGlobMsgL;
    }

    @Override
    public HCITariffResult getTrfRes() {
        return trfRes;
    }

    @Override
    public void setTrfRes(HCITariffResult trfRes) {
        this.trfRes = trfRes;
    }

    @Override
    public String getFpB() {
        return fpB;
    }

    @Override
    public void setFpB(String fpB) {
        this.fpB = fpB;
    }

    @Override
    public String getFpE() {
        return fpE;
    }

    @Override
    public void setFpE(String fpE) {
        this.fpE = fpE;
    }

    /**
     * A boxed Integer that is null when absent, so unboxing it without a check throws
     * NullPointerException.
     */
    @Override
    public Integer getBfATS() {
        return bfATS;
    }

    @Override
    public void setBfATS(Integer bfATS) {
        this.bfATS = bfATS;
    }

    @Override
    public Integer getBfIOSTS() {
        return bfIOSTS;
    }

    @Override
    public void setBfIOSTS(Integer bfIOSTS) {
        this.bfIOSTS = bfIOSTS;
    }

    /**
     * Null unless it was set or was present in the JSON.
     */
    @Override
    public HCISOTContext getSotCtxt() {
        return sotCtxt;
    }

    @Override
    public void setSotCtxt(HCISOTContext sotCtxt) {
        this.sotCtxt = sotCtxt;
    }

    @Override
    public String getPlanrtTS() {
        return planrtTS;
    }

    @Override
    public void setPlanrtTS(String planrtTS) {
        this.planrtTS = planrtTS;
    }

    @Override
    public List<HCIConnectionScoreGroup> getOutConGrpL() {
        return outConGrpL;
    }

    @Override
    public void setOutConGrpL(List<HCIConnectionScoreGroup> outConGrpL) {
        this.outConGrpL = outConGrpL;
    }

    @Override
    public List<HCIConnectionScoreGroup> getRetConGrpL() {
        return retConGrpL;
    }

    @Override
    public void setRetConGrpL(List<HCIConnectionScoreGroup> retConGrpL) {
        this.retConGrpL = retConGrpL;
    }
}
