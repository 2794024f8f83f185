/*
 * Gson-mapped journey filter pairing an HCIJourneyFilterType and an HCIJourneyFilterMode with free
 * value and meta strings. The enums are written by their @SerializedName codes. value is a plain
 * string whose form is not checked here, and all four fields start null.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIJourneyFilter {

    @Expose
    private HCIJourneyFilterType type;
    @Expose
    private HCIJourneyFilterMode mode;
    @Expose
    private String value;
    @Expose
    private String meta;

    public HCIJourneyFilterType getType() {
        return type;
    }

    public void setType(HCIJourneyFilterType type) {
        this.type = type;
    }

    public HCIJourneyFilterMode getMode() {
        return mode;
    }

    public void setMode(HCIJourneyFilterMode mode) {
        this.mode = mode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }
}
