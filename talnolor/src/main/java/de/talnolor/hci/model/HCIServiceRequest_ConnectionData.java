/*
 * Base for request bodies that carry connection search criteria: departure, arrival, via and
 * anti-via location lists, filters, and a set of optional flags and limits. TripSearch and
 * SearchOnTrip extend it, and Gson writes these inherited fields alongside each subclass's own.
 * The list fields start as empty lists. Every scalar field is a Boolean or Integer that starts as
 * null, so a caller sets only what a search needs, and Gson, which skips nulls by default, omits
 * the rest.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields shared by trip search and search-on-trip requests.
 */
public abstract class HCIServiceRequest_ConnectionData extends HCIServiceRequest {

    /**
     * Starts as an empty list rather than null, so it is written as an empty array until locations
     * are added.
     */
    @Expose
    private List<HCILocation> depLocL = new ArrayList<HCILocation>();
    @Expose
    private List<HCILocation> arrLocL = new ArrayList<HCILocation>();
    @Expose
    private List<HCIViaLocation> viaLocL = new ArrayList<HCIViaLocation>();
    @Expose
    private List<HCIAntiViaLocation> antiViaLocL = new ArrayList<HCIAntiViaLocation>();
    /**
     * Boxed, so there are three states: null leaves the flag out, while Boolean.FALSE sends an
     * explicit false.
     */
    @Expose
    private Boolean outFrwd;
    @Expose
    private Boolean retFrwd;
    @Expose
    private Boolean economic;
    @Expose
    private Boolean indoor;
    /**
     * Integer rather than int, so an unset value stays null and is not sent as 0.
     */
    @Expose
    private Integer minChgTime;
    @Expose
    private Integer extChgTime;
    @Expose
    private Integer supplChgTime;
    @Expose
    private Integer maxChg;
    @Expose
    private Boolean getIV;
    @Expose
    private Boolean getPT;
    /**
     * Starts empty like the location lists. An empty list is still written, whereas a null list
     * set through setJnyFltrL is omitted.
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    @Expose
    private List<HCIGisFilter> gisFltrL = new ArrayList<HCIGisFilter>();
    /**
     * Null until set; unlike the list fields, it has no default object.
     */
    @Expose
    private HCITariffRequest trfReq;
    @Expose
    private Boolean ushrp;
    @Expose
    private Boolean getPasslist;
    @Expose
    private Boolean getPolyline;
    @Expose
    private Boolean getTariff;
    @Expose
    private Boolean getEco;
    @Expose
    private HCIPTSearchMode pt;

    /**
     * Returns the live list, not a copy, so getDepLocL().add(loc) changes what this request
     * serializes.
     */
    public List<HCILocation> getDepLocL() {
        return depLocL;
    }

    /**
     * Replaces the list outright. Passing null removes the empty default, so a later
     * getDepLocL().add(...) throws NullPointerException; the other list setters behave the same
     * way.
     */
    public void setDepLocL(List<HCILocation> depLocL) {
        this.depLocL = depLocL;
    }

    public List<HCILocation> getArrLocL() {
        return arrLocL;
    }

    public void setArrLocL(List<HCILocation> arrLocL) {
        this.arrLocL = arrLocL;
    }

    public List<HCIViaLocation> getViaLocL() {
        return viaLocL;
    }

    public void setViaLocL(List<HCIViaLocation> viaLocL) {
        this.viaLocL = viaLocL;
    }

    public List<HCIAntiViaLocation> getAntiViaLocL() {
        return antiViaLocL;
    }

    public void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL) {
        this.antiViaLocL = antiViaLocL;
    }

    public Boolean getOutFrwd() {
        return outFrwd;
    }

    public void setOutFrwd(Boolean outFrwd) {
        this.outFrwd = outFrwd;
    }

    public Boolean getRetFrwd() {
        return retFrwd;
    }

    public void setRetFrwd(Boolean retFrwd) {
        this.retFrwd = retFrwd;
    }

    public Boolean getEconomic() {
        return economic;
    }

    public void setEconomic(Boolean economic) {
        this.economic = economic;
    }

    public Boolean getIndoor() {
        return indoor;
    }

    public void setIndoor(Boolean indoor) {
        this.indoor = indoor;
    }

    public Integer getMinChgTime() {
        return minChgTime;
    }

    public void setMinChgTime(Integer minChgTime) {
        this.minChgTime = minChgTime;
    }

    public Integer getExtChgTime() {
        return extChgTime;
    }

    public void setExtChgTime(Integer extChgTime) {
        this.extChgTime = extChgTime;
    }

    public Integer getSupplChgTime() {
        return supplChgTime;
    }

    public void setSupplChgTime(Integer supplChgTime) {
        this.supplChgTime = supplChgTime;
    }

    public Integer getMaxChg() {
        return maxChg;
    }

    public void setMaxChg(Integer maxChg) {
        this.maxChg = maxChg;
    }

    public Boolean getGetIV() {
        return getIV;
    }

    public void setGetIV(Boolean getIV) {
        this.getIV = getIV;
    }

    public Boolean getGetPT() {
        return getPT;
    }

    public void setGetPT(Boolean getPT) {
        this.getPT = getPT;
    }

    /**
     * Same live-list behaviour as getDepLocL: filters added here go straight into the request.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }

    public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
        this.gisFltrL = gisFltrL;
    }

    public HCITariffRequest getTrfReq() {
        return trfReq;
    }

    public void setTrfReq(HCITariffRequest trfReq) {
        this.trfReq = trfReq;
    }

    public Boolean getUshrp() {
        return ushrp;
    }

    public void setUshrp(Boolean ushrp) {
        this.ushrp = ushrp;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public Boolean getGetTariff() {
        return getTariff;
    }

    public void setGetTariff(Boolean getTariff) {
        this.getTariff = getTariff;
    }

    public Boolean getGetEco() {
        return getEco;
    }

    public void setGetEco(Boolean getEco) {
        this.getEco = getEco;
    }

    public HCIPTSearchMode getPt() {
        return pt;
    }

    public void setPt(HCIPTSearchMode pt) {
        this.pt = pt;
    }
}
