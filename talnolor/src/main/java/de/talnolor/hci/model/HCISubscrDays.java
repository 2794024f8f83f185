/*
 * Three raw strings giving a begin date, an end date and a day selection, held by HCISubscrCon as
 * its serviceDays block.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCISubscrDays {

    /**
     * No date parsing or range check happens here, so an endDate before beginDate is not rejected.
     */
    @Expose
    private String beginDate;
    @Expose
    private String endDate;
    @Expose
    private String selectedDays;

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getSelectedDays() {
        return selectedDays;
    }

    public void setSelectedDays(String selectedDays) {
        this.selectedDays = selectedDays;
    }
}
