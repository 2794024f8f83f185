/*
 * Gson-mapped pairing of an eteId string, an HCIRevitalizedLocationState and an HCILocation.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIRevitalizedLocation {

    @Expose
    private String eteId;
    /**
     * The state defaults to OK, so it reads as OK when the JSON omits state.
     */
    @Expose
    private HCIRevitalizedLocationState state = HCIRevitalizedLocationState.OK;
    @Expose
    private HCILocation loc;

    public String getEteId() {
        return eteId;
    }

    public void setEteId(String eteId) {
        this.eteId = eteId;
    }

    public HCIRevitalizedLocationState getState() {
        return state;
    }

    public void setState(HCIRevitalizedLocationState state) {
        this.state = state;
    }

    public HCILocation getLoc() {
        return loc;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }
}
