/*
 * Request body about a list of locations at a given date and time, with both kept as strings.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocDetails extends HCIServiceRequest {

    /**
     * Starts empty, and getLocL returns the live list, so locations can be appended without
     * calling setLocL.
     */
    @Expose
    private List<HCILocation> locL = new ArrayList<HCILocation>();
    @Expose
    private String date;
    @Expose
    private String time;

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
