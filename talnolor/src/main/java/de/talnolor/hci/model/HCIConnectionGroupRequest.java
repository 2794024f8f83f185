/*
 * Group request of an id and an autosend flag that starts false, so the flag is sent as false when
 * never set.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIConnectionGroupRequest {

    @Expose
    private String id;
    @Expose
    private Boolean autosend = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getAutosend() {
        return autosend;
    }

    public void setAutosend(Boolean autosend) {
        this.autosend = autosend;
    }
}
