/*
 * Gson-mapped journey stop whose fields come in two mirrored sets, one prefixed d and one prefixed
 * a. Each set has TimeS, TimeR, PlatfS and PlatfR strings, PlatfCh and Cncl flags, a TrnCmpSX
 * composition, a LocX and a TZOffset. Beside them sit locX, idx, an isAdd flag and a message list.
 * Only accessors are defined, and nothing keeps the d and a sets consistent with each other.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyStop {

    /**
     * locX defaults to 0 while dLocX and aLocX default to -1. An absent locX therefore reads as 0
     * and cannot be told apart from an explicit 0, whereas absent d and a values show up as
     * negative.
     */
    @Expose
    private Integer locX = 0;
    /**
     * idx has no default and stays null when absent, so unboxing it without a check throws
     * NullPointerException.
     */
    @Expose
    private Integer idx;
    /**
     * Times and platforms are kept as raw strings; no parsing, format check or comparison of the S
     * and R pair happens here.
     */
    @Expose
    private String dTimeS;
    @Expose
    private String dTimeR;
    @Expose
    private String dPlatfS;
    @Expose
    private String dPlatfR;
    /**
     * dPlatfCh and dCncl, like their a-side twins and isAdd, default to false, so a stop read
     * without them reports false.
     */
    @Expose
    private Boolean dPlatfCh = false;
    @Expose
    private Boolean dCncl = false;
    @Expose
    private HCITrainComposition dTrnCmpSX;
    @Expose
    private Integer dLocX = -1;
    /**
     * Both TZOffset fields are boxed Integers with no default and no unit applied here; they are
     * null when absent.
     */
    @Expose
    private Integer dTZOffset;
    @Expose
    private String aTimeS;
    @Expose
    private String aTimeR;
    @Expose
    private String aPlatfS;
    @Expose
    private String aPlatfR;
    @Expose
    private Boolean aPlatfCh = false;
    @Expose
    private Boolean aCncl = false;
    @Expose
    private HCITrainComposition aTrnCmpSX;
    @Expose
    private Integer aLocX = -1;
    @Expose
    private Integer aTZOffset;
    @Expose
    private Boolean isAdd = false;
    /**
     * Starts empty, and getMsgL returns this same list, so callers adding messages change the stop
     * itself; setMsgL stores the given list, null included.
     */
    @Expose
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();

    public Integer getLocX() {
        return locX;
    }

    public void setLocX(Integer locX) {
        this.locX = locX;
    }

    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public String getDTimeS() {
        return dTimeS;
    }

    public void setDTimeS(String dTimeS) {
        this.dTimeS = dTimeS;
    }

    public String getDTimeR() {
        return dTimeR;
    }

    public void setDTimeR(String dTimeR) {
        this.dTimeR = dTimeR;
    }

    public String getDPlatfS() {
        return dPlatfS;
    }

    public void setDPlatfS(String dPlatfS) {
        this.dPlatfS = dPlatfS;
    }

    public String getDPlatfR() {
        return dPlatfR;
    }

    public void setDPlatfR(String dPlatfR) {
        this.dPlatfR = dPlatfR;
    }

    public Boolean getDPlatfCh() {
        return dPlatfCh;
    }

    public void setDPlatfCh(Boolean dPlatfCh) {
        this.dPlatfCh = dPlatfCh;
    }

    public Boolean getDCncl() {
        return dCncl;
    }

    public void setDCncl(Boolean dCncl) {
        this.dCncl = dCncl;
    }

    public HCITrainComposition getDTrnCmpSX() {
        return dTrnCmpSX;
    }

    public void setDTrnCmpSX(HCITrainComposition dTrnCmpSX) {
        this.dTrnCmpSX = dTrnCmpSX;
    }

    public Integer getDLocX() {
        return dLocX;
    }

    public void setDLocX(Integer dLocX) {
        this.dLocX = dLocX;
    }

    public Integer getDTZOffset() {
        return dTZOffset;
    }

    public void setDTZOffset(Integer dTZOffset) {
        this.dTZOffset = dTZOffset;
    }

    public String getATimeS() {
        return aTimeS;
    }

    public void setATimeS(String aTimeS) {
        this.aTimeS = aTimeS;
    }

    public String getATimeR() {
        return aTimeR;
    }

    public void setATimeR(String aTimeR) {
        this.aTimeR = aTimeR;
    }

    public String getAPlatfS() {
        return aPlatfS;
    }

    public void setAPlatfS(String aPlatfS) {
        this.aPlatfS = aPlatfS;
    }

    public String getAPlatfR() {
        return aPlatfR;
    }

    public void setAPlatfR(String aPlatfR) {
        this.aPlatfR = aPlatfR;
    }

    public Boolean getAPlatfCh() {
        return aPlatfCh;
    }

    public void setAPlatfCh(Boolean aPlatfCh) {
        this.aPlatfCh = aPlatfCh;
    }

    public Boolean getACncl() {
        return aCncl;
    }

    public void setACncl(Boolean aCncl) {
        this.aCncl = aCncl;
    }

    public HCITrainComposition getATrnCmpSX() {
        return aTrnCmpSX;
    }

    public void setATrnCmpSX(HCITrainComposition aTrnCmpSX) {
        this.aTrnCmpSX = aTrnCmpSX;
    }

    public Integer getALocX() {
        return aLocX;
    }

    public void setALocX(Integer aLocX) {
        this.aLocX = aLocX;
    }

    public Integer getATZOffset() {
        return aTZOffset;
    }

    public void setATZOffset(Integer aTZOffset) {
        this.aTZOffset = aTZOffset;
    }

    public Boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(Boolean isAdd) {
        this.isAdd = isAdd;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }
}
