/*
 * Gson-mapped request that combines an HCIOneFieldSearchRequestType with two lists of integer
 * references, named for departure and arrival.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIOneFieldSearchRequest {

    @Expose
    private HCIOneFieldSearchRequestType type;
    /**
     * Both lists start empty, so a request built in code serializes them as [] rather than leaving
     * them out.
     */
    @Expose
    private List<Integer> depLocRefL = new ArrayList<Integer>();
    @Expose
    private List<Integer> arrLocRefL = new ArrayList<Integer>();

    public HCIOneFieldSearchRequestType getType() {
        return type;
    }

    public void setType(HCIOneFieldSearchRequestType type) {
        this.type = type;
    }

    /**
     * The getters return the live lists, so callers can add references directly without calling a
     * setter.
     */
    public List<Integer> getDepLocRefL() {
        return depLocRefL;
    }

    /**
     * Passing null replaces the empty default. Gson then leaves the field out of output unless it
     * is configured to serialize nulls.
     */
    public void setDepLocRefL(List<Integer> depLocRefL) {
        this.depLocRefL = depLocRefL;
    }

    public List<Integer> getArrLocRefL() {
        return arrLocRefL;
    }

    public void setArrLocRefL(List<Integer> arrLocRefL) {
        this.arrLocRefL = arrLocRefL;
    }
}
