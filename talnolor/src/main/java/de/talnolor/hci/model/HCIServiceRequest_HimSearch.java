/*
 * Request body holding only a list of HCIHimFilter entries; the list starts empty, and getHimFltrL
 * returns it live for in-place additions.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_HimSearch extends HCIServiceRequest {

    @Expose
    private List<HCIHimFilter> himFltrL = new ArrayList<HCIHimFilter>();

    public List<HCIHimFilter> getHimFltrL() {
        return himFltrL;
    }

    public void setHimFltrL(List<HCIHimFilter> himFltrL) {
        this.himFltrL = himFltrL;
    }
}
