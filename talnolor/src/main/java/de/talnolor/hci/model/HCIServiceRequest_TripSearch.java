/*
 * Request body that inherits every field of HCIServiceRequest_ConnectionData. It adds date and
 * time strings, Integer settings named period, numB and numF, a ctxScr string, three flags, and a
 * list of locations named prefLocL. Gson writes the inherited fields and these together in one
 * JSON object.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_TripSearch extends HCIServiceRequest_ConnectionData {

    /**
     * outDate and outTime are plain strings; this class does not parse them or check their format.
     */
    @Expose
    private String outDate;
    @Expose
    private String outTime;
    /**
     * Integer rather than int, so an unset period, numB or numF stays null and is left out rather
     * than sent as 0.
     */
    @Expose
    private Integer period;
    /**
     * Opaque string that is only stored and returned; nothing here builds or reads it.
     */
    @Expose
    private String ctxScr;
    @Expose
    private Integer numB;
    @Expose
    private Integer numF;
    @Expose
    private Boolean liveSearch;
    @Expose
    private Boolean baim;
    @Expose
    private Boolean getConGroups;
    /**
     * Starts empty, and getPrefLocL returns it live, so locations can be appended in place.
     */
    @Expose
    private List<HCILocation> prefLocL = new ArrayList<HCILocation>();

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public String getCtxScr() {
        return ctxScr;
    }

    public void setCtxScr(String ctxScr) {
        this.ctxScr = ctxScr;
    }

    public Integer getNumB() {
        return numB;
    }

    public void setNumB(Integer numB) {
        this.numB = numB;
    }

    public Integer getNumF() {
        return numF;
    }

    public void setNumF(Integer numF) {
        this.numF = numF;
    }

    public Boolean getLiveSearch() {
        return liveSearch;
    }

    public void setLiveSearch(Boolean liveSearch) {
        this.liveSearch = liveSearch;
    }

    public Boolean getBaim() {
        return baim;
    }

    public void setBaim(Boolean baim) {
        this.baim = baim;
    }

    public Boolean getGetConGroups() {
        return getConGroups;
    }

    public void setGetConGroups(Boolean getConGroups) {
        this.getConGroups = getConGroups;
    }

    public List<HCILocation> getPrefLocL() {
        return prefLocL;
    }

    public void setPrefLocL(List<HCILocation> prefLocL) {
        this.prefLocL = prefLocL;
    }
}
