/*
 * Request body built around one HCILocation, stbLoc, plus a second one, dirLoc. It also carries a
 * location-data type, date and time strings, two Integer limits, journey filters and a flag.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_StationBoard extends HCIServiceRequest {

    @Expose
    private HCILocationDataType type;
    @Expose
    private HCILocation stbLoc;
    /**
     * Null until set, in which case Gson's default leaves it out of the JSON.
     */
    @Expose
    private HCILocation dirLoc;
    /**
     * Date and time stay plain strings; this class does no parsing or validation.
     */
    @Expose
    private String date;
    @Expose
    private String time;
    /**
     * Integer rather than int, so an unset dur or maxJny stays null instead of becoming 0.
     */
    @Expose
    private Integer dur;
    @Expose
    private Integer maxJny;
    /**
     * Starts empty; getJnyFltrL returns this list live, so filters can be added in place.
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    @Expose
    private Boolean getPasslist;

    public HCILocationDataType getType() {
        return type;
    }

    public void setType(HCILocationDataType type) {
        this.type = type;
    }

    public HCILocation getStbLoc() {
        return stbLoc;
    }

    public void setStbLoc(HCILocation stbLoc) {
        this.stbLoc = stbLoc;
    }

    public HCILocation getDirLoc() {
        return dirLoc;
    }

    public void setDirLoc(HCILocation dirLoc) {
        this.dirLoc = dirLoc;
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

    public Integer getDur() {
        return dur;
    }

    public void setDur(Integer dur) {
        this.dur = dur;
    }

    public Integer getMaxJny() {
        return maxJny;
    }

    public void setMaxJny(Integer maxJny) {
        this.maxJny = maxJny;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }
}
