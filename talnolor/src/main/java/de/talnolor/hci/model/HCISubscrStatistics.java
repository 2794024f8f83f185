/*
 * Gson data holder that pairs an Integer regExtId with a list of monitor flags, both @Expose.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrStatistics {

    @Expose
    private Integer regExtId;
    /**
     * Starts as an empty list, so it is non-null unless a caller sets null; flags may be added
     * directly.
     */
    @Expose
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();

    public Integer getRegExtId() {
        return regExtId;
    }

    public void setRegExtId(Integer regExtId) {
        this.regExtId = regExtId;
    }

    public List<HCISubscrMonitorFlags> getMonitorFlags() {
        return monitorFlags;
    }

    public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags) {
        this.monitorFlags = monitorFlags;
    }
}
