/*
 * Gson-mapped match holder with field and state strings and a list of HCILocation entries.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCILocationMatch {

    @Expose
    private String field;
    @Expose
    private String state;
    /**
     * The list starts empty, so a fresh object never returns null here. The getter hands out this
     * live list, so additions through it change the object, and setLocL(null) makes it null.
     */
    @Expose
    private List<HCILocation> locL = new ArrayList<HCILocation>();

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }
}
