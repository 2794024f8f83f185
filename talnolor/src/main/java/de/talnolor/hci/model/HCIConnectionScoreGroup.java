/*
 * Gson-mapped group record that nests two lists, requests of HCIConnectionGroupRequest and
 * conScoringL of HCIConnectionScoring, beside grpid, name, an Integer icoX and two Boolean flags.
 * Each field has a plain getter and setter. The setters store the given reference as is, and
 * nothing is validated.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScoreGroup {

    @Expose
    private String grpid;
    @Expose
    private String name;
    /**
     * Defaults to -1, not null, so absence shows up as a negative number that code reading it must
     * handle.
     */
    @Expose
    private Integer icoX = -1;
    /**
     * Both flags default to false; as boxed Booleans they can still be set to null through the
     * setters.
     */
    @Expose
    private Boolean autosend = false;
    @Expose
    private Boolean scrollable = false;
    /**
     * Both lists start empty and are returned live by their getters, so adding to a returned list
     * changes this group.
     */
    @Expose
    private List<HCIConnectionGroupRequest> requests = new ArrayList<HCIConnectionGroupRequest>();
    @Expose
    private List<HCIConnectionScoring> conScoringL = new ArrayList<HCIConnectionScoring>();

    public String getGrpid() {
        return grpid;
    }

    public void setGrpid(String grpid) {
        this.grpid = grpid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public Boolean getAutosend() {
        return autosend;
    }

    public void setAutosend(Boolean autosend) {
        this.autosend = autosend;
    }

    public Boolean getScrollable() {
        return scrollable;
    }

    public void setScrollable(Boolean scrollable) {
        this.scrollable = scrollable;
    }

    public List<HCIConnectionGroupRequest> getRequests() {
        return requests;
    }

    public void setRequests(List<HCIConnectionGroupRequest> requests) {
        this.requests = requests;
    }

    public List<HCIConnectionScoring> getConScoringL() {
        return conScoringL;
    }

    public void setConScoringL(List<HCIConnectionScoring> conScoringL) {
        this.conScoringL = conScoringL;
    }
}
