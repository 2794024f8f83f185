/*
 * Gson-mapped record of an Integer dist and two strings, durS and ctx, with plain accessors.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIGis {

    /**
     * Defaults to 0 rather than null, so a missing value reads as zero and cannot be told apart
     * from a real 0.
     */
    @Expose
    private Integer dist = 0;
    @Expose
    private String durS;
    @Expose
    private String ctx;

    public Integer getDist() {
        return dist;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public String getDurS() {
        return durS;
    }

    public void setDurS(String durS) {
        this.durS = durS;
    }

    public String getCtx() {
        return ctx;
    }

    public void setCtx(String ctx) {
        this.ctx = ctx;
    }
}
