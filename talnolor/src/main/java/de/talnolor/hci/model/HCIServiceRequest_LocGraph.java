/*
 * Request body holding only a list of locations; the list starts empty, and its getter returns it
 * live.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocGraph extends HCIServiceRequest {

    @Expose
    private List<HCILocation> locL = new ArrayList<HCILocation>();

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }
}
