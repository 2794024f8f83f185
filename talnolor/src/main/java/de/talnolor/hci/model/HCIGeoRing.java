/*
 * Gson-mapped holder of one HCICoord, cCrd, and two Integer distances, minDist and maxDist, with
 * plain accessors.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIGeoRing {

    @Expose
    private HCICoord cCrd;
    /**
     * Both bounds start null, and nothing checks that minDist is at most maxDist; a caller
     * building one must set the values it needs.
     */
    @Expose
    private Integer minDist;
    @Expose
    private Integer maxDist;

    public HCICoord getCCrd() {
        return cCrd;
    }

    public void setCCrd(HCICoord cCrd) {
        this.cCrd = cCrd;
    }

    public Integer getMinDist() {
        return minDist;
    }

    public void setMinDist(Integer minDist) {
        this.minDist = minDist;
    }

    public Integer getMaxDist() {
        return maxDist;
    }

    public void setMaxDist(Integer maxDist) {
        this.maxDist = maxDist;
    }
}
