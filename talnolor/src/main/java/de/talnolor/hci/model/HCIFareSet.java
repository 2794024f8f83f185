/*
 * Gson-mapped set of HCIFare entries with a shared desc. The list starts empty and the getter
 * returns it live, so callers can add fares directly.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIFareSet {

    @Expose
    private String desc;
    @Expose
    private List<HCIFare> fareL = new ArrayList<HCIFare>();

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<HCIFare> getFareL() {
        return fareL;
    }

    public void setFareL(List<HCIFare> fareL) {
        this.fareL = fareL;
    }
}
