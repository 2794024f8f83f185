/*
 * Gson-mapped message record: an HCIMessageType, four integer index fields and a list of tag
 * strings.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIMessage {

    @Expose
    private HCIMessageType type;
    /**
     * The index fields remX, himX, fLocX and tLocX default to -1 rather than null, so a reader
     * must test for -1 when the JSON omits them. An explicit setter call can still store null.
     */
    @Expose
    private Integer remX = -1;
    @Expose
    private Integer himX = -1;
    /**
     * The tag list starts empty instead of null. getTagL returns this live list, so changes made
     * through it alter the message.
     */
    @Expose
    private List<String> tagL = new ArrayList<String>();
    @Expose
    private Integer fLocX = -1;
    @Expose
    private Integer tLocX = -1;

    public HCIMessageType getType() {
        return type;
    }

    public void setType(HCIMessageType type) {
        this.type = type;
    }

    public Integer getRemX() {
        return remX;
    }

    public void setRemX(Integer remX) {
        this.remX = remX;
    }

    public Integer getHimX() {
        return himX;
    }

    public void setHimX(Integer himX) {
        this.himX = himX;
    }

    public List<String> getTagL() {
        return tagL;
    }

    public void setTagL(List<String> tagL) {
        this.tagL = tagL;
    }

    /**
     * The getter and setter names capitalise the F and T, but Gson reads the field names fLocX and
     * tLocX.
     */
    public Integer getFLocX() {
        return fLocX;
    }

    public void setFLocX(Integer fLocX) {
        this.fLocX = fLocX;
    }

    public Integer getTLocX() {
        return tLocX;
    }

    public void setTLocX(Integer tLocX) {
        this.tLocX = tLocX;
    }
}
