/*
 * Request body that bounds a query by an HCIGeoRect and adds date and time strings, two Integer
 * settings, a flag, a mode string and journey filters.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyGeoPos extends HCIServiceRequest {

    @Expose
    private HCIGeoRect rect;
    /**
     * Date and time are kept as plain strings; this class neither parses nor validates them.
     */
    @Expose
    private String date;
    @Expose
    private String time;
    /**
     * Integer rather than int, so null means unset instead of 0.
     */
    @Expose
    private Integer perSize;
    @Expose
    private Integer perStep;
    @Expose
    private Boolean onlyRT;
    /**
     * Free String rather than an enum, so this class accepts any text, and nothing here rejects an
     * unknown mode before sending.
     */
    @Expose
    private String trainPosMode;
    /**
     * Starts as an empty list; getJnyFltrL returns it live, so filters can be added in place.
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

    public HCIGeoRect getRect() {
        return rect;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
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

    public Integer getPerSize() {
        return perSize;
    }

    public void setPerSize(Integer perSize) {
        this.perSize = perSize;
    }

    public Integer getPerStep() {
        return perStep;
    }

    public void setPerStep(Integer perStep) {
        this.perStep = perStep;
    }

    public Boolean getOnlyRT() {
        return onlyRT;
    }

    public void setOnlyRT(Boolean onlyRT) {
        this.onlyRT = onlyRT;
    }

    public String getTrainPosMode() {
        return trainPosMode;
    }

    public void setTrainPosMode(String trainPosMode) {
        this.trainPosMode = trainPosMode;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }
}
