/*
 * Result body carrying a common block and a list of HCILocation entries, filled by Gson through
 * @Expose fields.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocDetails extends HCIServiceResult {

    @Expose
    private HCICommon common;
    /**
     * Starts empty; a reply without locL leaves it empty rather than null.
     */
    @Expose
    private List<HCILocation> locL = new ArrayList<HCILocation>();

    public HCICommon getCommon() {
        return common;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }
}
