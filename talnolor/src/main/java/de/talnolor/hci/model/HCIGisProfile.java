/*
 * Gson-mapped profile referenced by HCIGisFilter, combining an HCIGisType with an enabled flag and
 * two Integers, maxdist and speed.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIGisProfile {

    @Expose
    private HCIGisType type;
    /**
     * These fields have no defaults, so an unset enabled is null and must not be unboxed without a
     * check.
     */
    @Expose
    private Boolean enabled;
    @Expose
    private Integer maxdist;
    @Expose
    private Integer speed;

    public HCIGisType getType() {
        return type;
    }

    public void setType(HCIGisType type) {
        this.type = type;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getMaxdist() {
        return maxdist;
    }

    public void setMaxdist(Integer maxdist) {
        this.maxdist = maxdist;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }
}
