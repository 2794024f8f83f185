/*
 * Gson-mapped journey record holding jid and date strings, an Integer prodX, dirTxt, dirFlg and
 * status strings, and four Boolean flags. It also keeps a single HCIJourneyStop stbStop beside the
 * list stopL, a message list, HCIServiceDays, an HCICoord pos and a ctxRecon string. It defines
 * accessors only, and its field defaults decide what absent JSON keys read as.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Journey of a section, a station board entry, a journey search or journey details.
 */
public class HCIJourney {

    @Expose
    private String jid;
    @Expose
    private String date;
    /**
     * Defaults to -1 instead of null; code that reads it must handle that negative value, since
     * nothing here replaces it.
     */
    @Expose
    private Integer prodX = -1;
    @Expose
    private String dirTxt;
    @Expose
    private String dirFlg;
    @Expose
    private String status;
    /**
     * isCncl, isPartCncl and approxDelay default to false and isRchbl to true, so a journey read
     * without these keys reports false, false, true and false for the four flags in declaration
     * order.
     */
    @Expose
    private Boolean isCncl = false;
    @Expose
    private Boolean isPartCncl = false;
    @Expose
    private Boolean isRchbl = true;
    @Expose
    private Boolean approxDelay = false;
    /**
     * A single stop held apart from stopL; it starts null, and nothing here keeps it consistent
     * with any entry of the list.
     */
    @Expose
    private HCIJourneyStop stbStop;
    /**
     * stopL and msgL start as empty lists, while sDays, pos and ctxRecon start null, so only the
     * lists can be iterated without a null check.
     */
    @Expose
    private List<HCIJourneyStop> stopL = new ArrayList<HCIJourneyStop>();
    @Expose
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    @Expose
    private HCIServiceDays sDays;
    @Expose
    private HCICoord pos;
    @Expose
    private String ctxRecon;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getProdX() {
        return prodX;
    }

    public void setProdX(Integer prodX) {
        this.prodX = prodX;
    }

    public String getDirTxt() {
        return dirTxt;
    }

    public void setDirTxt(String dirTxt) {
        this.dirTxt = dirTxt;
    }

    public String getDirFlg() {
        return dirFlg;
    }

    public void setDirFlg(String dirFlg) {
        this.dirFlg = dirFlg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getIsCncl() {
        return isCncl;
    }

    public void setIsCncl(Boolean isCncl) {
        this.isCncl = isCncl;
    }

    public Boolean getIsPartCncl() {
        return isPartCncl;
    }

    public void setIsPartCncl(Boolean isPartCncl) {
        this.isPartCncl = isPartCncl;
    }

    public Boolean getIsRchbl() {
        return isRchbl;
    }

    public void setIsRchbl(Boolean isRchbl) {
        this.isRchbl = isRchbl;
    }

    public Boolean getApproxDelay() {
        return approxDelay;
    }

    public void setApproxDelay(Boolean approxDelay) {
        this.approxDelay = approxDelay;
    }

    public HCIJourneyStop getStbStop() {
        return stbStop;
    }

    public void setStbStop(HCIJourneyStop stbStop) {
        this.stbStop = stbStop;
    }

    public List<HCIJourneyStop> getStopL() {
        return stopL;
    }

    public void setStopL(List<HCIJourneyStop> stopL) {
        this.stopL = stopL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public HCIServiceDays getSDays() {
        return sDays;
    }

    public void setSDays(HCIServiceDays sDays) {
        this.sDays = sDays;
    }

    public HCICoord getPos() {
        return pos;
    }

    public void setPos(HCICoord pos) {
        this.pos = pos;
    }

    public String getCtxRecon() {
        return ctxRecon;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }
}
