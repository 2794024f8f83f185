/*
 * Gson data holder pairing an HCILocation with an Integer min; both are @Expose and may be null,
 * and min has no range check.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIViaLocation {

    @Expose
    private HCILocation loc;
    @Expose
    private Integer min;

    public HCILocation getLoc() {
        return loc;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }
}
