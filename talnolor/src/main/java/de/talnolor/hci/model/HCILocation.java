/*
 * Gson-mapped location record holding identity strings, an HCILocationType and an
 * HCILocationState, an HCICoord, several Integer reference lists, messages, grids, nested child
 * locations of this same class and a view mode. Only accessors are defined. The field defaults
 * decide what an absent JSON key reads as, and they differ from field to field.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCILocation {

    @Expose
    private String lid;
    @Expose
    private HCILocationType type;
    @Expose
    private String name;
    /**
     * Defaults to -1 rather than null, so a missing icoX is a negative number that readers must
     * handle.
     */
    @Expose
    private Integer icoX = -1;
    @Expose
    private String extId;
    @Expose
    private HCILocationState state;
    @Expose
    private HCICoord crd;
    /**
     * pCls and dist have no default and stay null when absent, so they must be null-checked before
     * unboxing.
     */
    @Expose
    private Integer pCls;
    /**
     * pRefL, pSERefL, rRefL, entryLocL and gridL start as empty lists. Each getter returns the
     * live list, and each setter stores the given reference without copying.
     */
    @Expose
    private List<Integer> pRefL = new ArrayList<Integer>();
    @Expose
    private List<Integer> pSERefL = new ArrayList<Integer>();
    @Expose
    private List<Integer> rRefL = new ArrayList<Integer>();
    /**
     * Unlike the other lists, msgL starts as null, so getMsgL can return null and callers must
     * check before iterating or adding to it.
     */
    @Expose
    private List<HCIMessage> msgL = null;
    @Expose
    private Integer dist;
    /**
     * mapSelectable defaults to false, while isMainMast has no default and can be null.
     */
    @Expose
    private Boolean mapSelectable = false;
    @Expose
    private String eteId;
    @Expose
    private List<Integer> entryLocL = new ArrayList<Integer>();
    @Expose
    private HCIMcpData mcpData;
    @Expose
    private List<HCIGrid> gridL = new ArrayList<HCIGrid>();
    /**
     * Children are HCILocation objects themselves, so a location can nest others to any depth and
     * code walking it must recurse; the list starts empty.
     */
    @Expose
    private List<HCILocation> childLocL = new ArrayList<HCILocation>();
    @Expose
    private HCILocationViewMode vm;
    /**
     * mMastLocX is a boxed Integer with no default, so it reads null when absent, and nothing
     * checks it against isMainMast.
     */
    @Expose
    private Boolean isMainMast;
    @Expose
    private Integer mMastLocX;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public HCILocationType getType() {
        return type;
    }

    public void setType(HCILocationType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public String getExtId() {
        return extId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public HCILocationState getState() {
        return state;
    }

    public void setState(HCILocationState state) {
        this.state = state;
    }

    public HCICoord getCrd() {
        return crd;
    }

    public void setCrd(HCICoord crd) {
        this.crd = crd;
    }

    public Integer getPCls() {
        return pCls;
    }

    public void setPCls(Integer pCls) {
        this.pCls = pCls;
    }

    public List<Integer> getPRefL() {
        return pRefL;
    }

    public void setPRefL(List<Integer> pRefL) {
        this.pRefL = pRefL;
    }

    public List<Integer> getPSERefL() {
        return pSERefL;
    }

    public void setPSERefL(List<Integer> pSERefL) {
        this.pSERefL = pSERefL;
    }

    public List<Integer> getRRefL() {
        return rRefL;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public Integer getDist() {
        return dist;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public Boolean getMapSelectable() {
        return mapSelectable;
    }

    public void setMapSelectable(Boolean mapSelectable) {
        this.mapSelectable = mapSelectable;
    }

    public String getEteId() {
        return eteId;
    }

    public void setEteId(String eteId) {
        this.eteId = eteId;
    }

    public List<Integer> getEntryLocL() {
        return entryLocL;
    }

    public void setEntryLocL(List<Integer> entryLocL) {
        this.entryLocL = entryLocL;
    }

    public HCIMcpData getMcpData() {
        return mcpData;
    }

    public void setMcpData(HCIMcpData mcpData) {
        this.mcpData = mcpData;
    }

    public List<HCIGrid> getGridL() {
        return gridL;
    }

    public void setGridL(List<HCIGrid> gridL) {
        this.gridL = gridL;
    }

    public List<HCILocation> getChildLocL() {
        return childLocL;
    }

    public void setChildLocL(List<HCILocation> childLocL) {
        this.childLocL = childLocL;
    }

    public HCILocationViewMode getVm() {
        return vm;
    }

    public void setVm(HCILocationViewMode vm) {
        this.vm = vm;
    }

    public Boolean getIsMainMast() {
        return isMainMast;
    }

    public void setIsMainMast(Boolean isMainMast) {
        this.isMainMast = isMainMast;
    }

    public Integer getMMastLocX() {
        return mMastLocX;
    }

    public void setMMastLocX(Integer mMastLocX) {
        this.mMastLocX = mMastLocX;
    }
}
