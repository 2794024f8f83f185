/*
 * Gson-mapped filter of three plain strings, type, mode and value. Unlike HCIJourneyFilter it uses
 * no enums, so any string is accepted and nothing is checked here.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIHimFilter {

    @Expose
    private String type;
    @Expose
    private String mode;
    @Expose
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
