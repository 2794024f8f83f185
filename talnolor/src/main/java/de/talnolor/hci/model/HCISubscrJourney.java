/*
 * Gson data holder for a journey subscription: the string jid, the two HCILocation values dLoc and
 * aLoc with their date and time strings, monitor flags, a hysteresis setting and service days.
 * Every field is @Expose, and each accessor only reads or writes its field, with no check or
 * conversion.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrJourney {

    @Expose
    private String jid;
    @Expose
    private HCILocation dLoc;
    /**
     * dDate, dTime and aTime stay plain strings; nothing here parses them or checks their format.
     */
    @Expose
    private String dDate;
    @Expose
    private String dTime;
    @Expose
    private HCILocation aLoc;
    @Expose
    private String aTime;
    /**
     * The only field with a starting value: an empty list, so flags can be added without a setter
     * call. The other fields stay null until set or read from JSON.
     */
    @Expose
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();
    @Expose
    private HCISubscrHysteresisCon hysteresis;
    @Expose
    private HCISubscrDays serviceDays;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public HCILocation getDLoc() {
        return dLoc;
    }

    public void setDLoc(HCILocation dLoc) {
        this.dLoc = dLoc;
    }

    public String getDDate() {
        return dDate;
    }

    public void setDDate(String dDate) {
        this.dDate = dDate;
    }

    public String getDTime() {
        return dTime;
    }

    public void setDTime(String dTime) {
        this.dTime = dTime;
    }

    public HCILocation getALoc() {
        return aLoc;
    }

    public void setALoc(HCILocation aLoc) {
        this.aLoc = aLoc;
    }

    public String getATime() {
        return aTime;
    }

    public void setATime(String aTime) {
        this.aTime = aTime;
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
