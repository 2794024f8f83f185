/*
 * Gson data holder for an interval subscription: a list of monitor flags and a hysteresis setting,
 * both @Expose so a Gson set to honour that annotation reads and writes them.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrIntvl {

    /**
     * Starts as an empty list so flags can be added at once; setMonitorFlags replaces the list,
     * null included.
     */
    @Expose
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();
    @Expose
    private HCISubscrHysteresisCon hysteresis;

    public List<HCISubscrMonitorFlags> getMonitorFlags() {
        return monitorFlags;
    }

    public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags) {
        this.monitorFlags = monitorFlags;
    }

    public HCISubscrHysteresisCon getHysteresis() {
        return hysteresis;
    }

    public void setHysteresis(HCISubscrHysteresisCon hysteresis) {
        this.hysteresis = hysteresis;
    }
}
