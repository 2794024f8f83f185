/*
 * Gson-mapped context with calculation date and time strings and two integer indices, cnLocX and
 * sectX.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCISOTContext {

    @Expose
    private String calcDate;
    @Expose
    private String calcTime;
    /**
     * These two indices have no default, so they are null when absent, unlike the -1 defaults on
     * index fields in sibling classes. Readers must null-check before unboxing.
     */
    @Expose
    private Integer cnLocX;
    @Expose
    private Integer sectX;

    public String getCalcDate() {
        return calcDate;
    }

    public void setCalcDate(String calcDate) {
        this.calcDate = calcDate;
    }

    public String getCalcTime() {
        return calcTime;
    }

    public void setCalcTime(String calcTime) {
        this.calcTime = calcTime;
    }

    public Integer getCnLocX() {
        return cnLocX;
    }

    public void setCnLocX(Integer cnLocX) {
        this.cnLocX = cnLocX;
    }

    public Integer getSectX() {
        return sectX;
    }

    public void setSectX(Integer sectX) {
        this.sectX = sectX;
    }
}
