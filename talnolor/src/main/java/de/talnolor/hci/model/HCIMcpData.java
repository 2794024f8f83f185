/*
 * Gson-mapped holder of three plain strings: provider, clickout and details. None has a default,
 * so each stays null until it is set or read from JSON.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIMcpData {

    @Expose
    private String provider;
    @Expose
    private String clickout;
    @Expose
    private String details;

    /**
     * The accessors only read and write fields, with no checks or conversion.
     */
    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getClickout() {
        return clickout;
    }

    public void setClickout(String clickout) {
        this.clickout = clickout;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
