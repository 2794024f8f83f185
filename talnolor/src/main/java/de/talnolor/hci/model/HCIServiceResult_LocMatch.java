/*
 * Result body with a common block and one HCILocationMatch, both null when the JSON omits them.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIServiceResult_LocMatch extends HCIServiceResult {

    @Expose
    private HCICommon common;
    /**
     * A single match object, not a list, with no default value.
     */
    @Expose
    private HCILocationMatch match;

    public HCICommon getCommon() {
        return common;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public HCILocationMatch getMatch() {
        return match;
    }

    public void setMatch(HCILocationMatch match) {
        this.match = match;
    }
}
