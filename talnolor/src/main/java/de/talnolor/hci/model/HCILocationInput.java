/*
 * Gson-mapped input that carries an HCILocation, a field string and an optional maxLoc count, all
 * exposed to Gson.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCILocationInput {

    @Expose
    private HCILocation loc;
    /**
     * The default is "S". Gson builds objects through the implicit no-arg constructor, so the
     * default is kept when the JSON omits field.
     */
    @Expose
    private String field = "S";
    /**
     * This field has no default, so it stays null unless it is set.
     */
    @Expose
    private Integer maxLoc;

    public HCILocation getLoc() {
        return loc;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public Integer getMaxLoc() {
        return maxLoc;
    }

    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }
}
