/*
 * One connection, exchanged as JSON through Gson. Exposed fields start either as empty lists, as
 * zero, as false, as HCIReservationState.U or as null. Those starting values survive reading
 * whenever the JSON lacks the key, since Gson runs the implicit no-arg constructor, but an
 * explicit JSON null overwrites them. All numbers and flags are boxed, so a caller must check for
 * null before unboxing any field without a starting value.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One connection of a trip search or reconstruction result.
 */
public class HCIConnection {

    @Expose
    private String cid;
    @Expose
    private String date;
    @Expose
    private String dur;
    /**
     * Starts at 0, so unboxing works unless the JSON held an explicit null; the same holds for
     * useableTime.
     */
    @Expose
    private Integer chg = 0;
    @Expose
    private Integer useableTime = 0;
    @Expose
    private HCIJourneyStop dep;
    @Expose
    private HCIJourneyStop arr;
    /**
     * Sections are kept in the order received; the list is empty by default.
     */
    @Expose
    private List<HCIConSection> secL = new ArrayList<HCIConSection>();
    @Expose
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    @Expose
    private HCIServiceDays sDays;
    @Expose
    private HCIEco eco;
    @Expose
    private String ctxRecon;
    /**
     * No default: null here means the value was never given, unlike chg. The same holds for
     * sotRating.
     */
    @Expose
    private Integer badSecRefX;
    /**
     * Flags start false rather than null, as do showARSLink and isPref below.
     */
    @Expose
    private Boolean hasAlt = false;
    @Expose
    private Boolean isAlt = false;
    @Expose
    private Integer sotRating;
    /**
     * Has no default, unlike resState, so null means no state was given.
     */
    @Expose
    private HCIConSubscrState conSubscr;
    @Expose
    private HCITariffResult trfRes;
    @Expose
    private List<HCITariffRef> ovwTrfRefL = new ArrayList<HCITariffRef>();
    @Expose
    private Boolean showARSLink = false;
    @Expose
    private Boolean isPref = false;
    /**
     * Starts as U rather than null.
     */
    @Expose
    private HCIReservationState resState = HCIReservationState.U;
    @Expose
    private String cksum;
    /**
     * Null when absent. This is a connection-level error of its own type, separate from the
     * frame-level HCIServiceError.
     */
    @Expose
    private HCIConnectionError err;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDur() {
        return dur;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public Integer getChg() {
        return chg;
    }

    public void setChg(Integer chg) {
        this.chg = chg;
    }

    public Integer getUseableTime() {
        return useableTime;
    }

    public void setUseableTime(Integer useableTime) {
        this.useableTime = useableTime;
    }

    public HCIJourneyStop getDep() {
        return dep;
    }

    public void setDep(HCIJourneyStop dep) {
        this.dep = dep;
    }

    public HCIJourneyStop getArr() {
        return arr;
    }

    public void setArr(HCIJourneyStop arr) {
        this.arr = arr;
    }

    public List<HCIConSection> getSecL() {
        return secL;
    }

    /**
     * Replaces the list; passing null makes getSecL return null.
     */
    public void setSecL(List<HCIConSection> secL) {
        this.secL = secL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    /**
     * Gson reads the field name sDays, not this getter's spelling.
     */
    public HCIServiceDays getSDays() {
        return sDays;
    }

    public void setSDays(HCIServiceDays sDays) {
        this.sDays = sDays;
    }

    public HCIEco getEco() {
        return eco;
    }

    public void setEco(HCIEco eco) {
        this.eco = eco;
    }

    public String getCtxRecon() {
        return ctxRecon;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

    public Integer getBadSecRefX() {
        return badSecRefX;
    }

    public void setBadSecRefX(Integer badSecRefX) {
        this.badSecRefX = badSecRefX;
    }

    public Boolean getHasAlt() {
        return hasAlt;
    }

    public void setHasAlt(Boolean hasAlt) {
        this.hasAlt = hasAlt;
    }

    public Boolean getIsAlt() {
        return isAlt;
    }

    public void setIsAlt(Boolean isAlt) {
        this.isAlt = isAlt;
    }

    public Integer getSotRating() {
        return sotRating;
    }

    public void setSotRating(Integer sotRating) {
        this.sotRating = sotRating;
    }

    public HCIConSubscrState getConSubscr() {
        return conSubscr;
    }

    public void setConSubscr(HCIConSubscrState conSubscr) {
        this.conSubscr = conSubscr;
    }

    public HCITariffResult getTrfRes() {
        return trfRes;
    }

    public void setTrfRes(HCITariffResult trfRes) {
        this.trfRes = trfRes;
    }

    public List<HCITariffRef> getOvwTrfRefL() {
        return ovwTrfRefL;
    }

    public void setOvwTrfRefL(List<HCITariffRef> ovwTrfRefL) {
        this.ovwTrfRefL = ovwTrfRefL;
    }

    public Boolean getShowARSLink() {
        return showARSLink;
    }

    public void setShowARSLink(Boolean showARSLink) {
        this.showARSLink = showARSLink;
    }

    public Boolean getIsPref() {
        return isPref;
    }

    public void setIsPref(Boolean isPref) {
        this.isPref = isPref;
    }

    public HCIReservationState getResState() {
        return resState;
    }

    public void setResState(HCIReservationState resState) {
        this.resState = resState;
    }

    public String getCksum() {
        return cksum;
    }

    public void setCksum(String cksum) {
        this.cksum = cksum;
    }

    public HCIConnectionError getErr() {
        return err;
    }

    public void setErr(HCIConnectionError err) {
        this.err = err;
    }
}
