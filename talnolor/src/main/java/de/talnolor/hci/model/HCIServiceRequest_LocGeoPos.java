/*
 * Request body with an HCIGeoRing, an HCIGeoRect, an Integer cap named maxLoc, two Boolean flags,
 * and date and time strings.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIServiceRequest_LocGeoPos extends HCIServiceRequest {

    /**
     * ring and rect are independent fields. Nothing here stops both or neither from being set, and
     * any that stays null is left out of the JSON by Gson's default.
     */
    @Expose
    private HCIGeoRing ring;
    @Expose
    private HCIGeoRect rect;
    /**
     * Integer, so that null means unset rather than 0.
     */
    @Expose
    private Integer maxLoc;
    /**
     * Boxed; null omits the flag.
     */
    @Expose
    private Boolean getPOIs;
    @Expose
    private Boolean getStops;
    @Expose
    private String date;
    @Expose
    private String time;

    public HCIGeoRing getRing() {
        return ring;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

    public HCIGeoRect getRect() {
        return rect;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public Integer getMaxLoc() {
        return maxLoc;
    }

    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }

    public Boolean getGetPOIs() {
        return getPOIs;
    }

    public void setGetPOIs(Boolean getPOIs) {
        this.getPOIs = getPOIs;
    }

    public Boolean getGetStops() {
        return getStops;
    }

    public void setGetStops(Boolean getStops) {
        this.getStops = getStops;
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
