/*
 * Gson data holder for a tariff answer: a statusCode string and a list of HCIFareSet.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCITariffResult {

    @Expose
    private String statusCode;
    /**
     * Starts empty, so callers can iterate it at once unless it is set to null.
     */
    @Expose
    private List<HCIFareSet> fareSetL = new ArrayList<HCIFareSet>();

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public List<HCIFareSet> getFareSetL() {
        return fareSetL;
    }

    public void setFareSetL(List<HCIFareSet> fareSetL) {
        this.fareSetL = fareSetL;
    }
}
