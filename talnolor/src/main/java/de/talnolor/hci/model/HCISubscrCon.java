/*
 * Detail object held in HCIServiceResult_SubscrDetails as conSubscr, grouping a context string, a
 * list of HCISubscrMonitorFlags and the hysteresis and serviceDays blocks, all read and written by
 * Gson.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrCon {

    /**
     * Kept as a plain string that nothing here parses.
     */
    @Expose
    private String ctxRecon;
    /**
     * Starts empty, while the hysteresis and serviceDays blocks have no default and stay null when
     * absent.
     */
    @Expose
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();
    @Expose
    private HCISubscrHysteresisCon hysteresis;
    @Expose
    private HCISubscrDays serviceDays;

    public String getCtxRecon() {
        return ctxRecon;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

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

    public HCISubscrDays getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(HCISubscrDays serviceDays) {
        this.serviceDays = serviceDays;
    }
}
