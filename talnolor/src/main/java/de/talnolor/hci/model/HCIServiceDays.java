/*
 * Gson-mapped holder of three strings, sDaysR, sDaysI and sDaysB, all null until set.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIServiceDays {

    @Expose
    private String sDaysR;
    @Expose
    private String sDaysI;
    @Expose
    private String sDaysB;

    /**
     * Gson uses the field names, so the JSON keys stay sDaysR, sDaysI and sDaysB despite the
     * getSDaysR-style accessor names.
     */
    public String getSDaysR() {
        return sDaysR;
    }

    public void setSDaysR(String sDaysR) {
        this.sDaysR = sDaysR;
    }

    public String getSDaysI() {
        return sDaysI;
    }

    public void setSDaysI(String sDaysI) {
        this.sDaysI = sDaysI;
    }

    public String getSDaysB() {
        return sDaysB;
    }

    public void setSDaysB(String sDaysB) {
        this.sDaysB = sDaysB;
    }
}
