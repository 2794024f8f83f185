/*
 * Three boxed Integer settings read and written by Gson, held by HCISubscrCon as its hysteresis
 * block.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCISubscrHysteresisCon {

    /**
     * Boxed, so a missing key stays null rather than 0; unboxing an absent value throws
     * NullPointerException, and no range check happens here.
     */
    @Expose
    private Integer minDeviationInterval;
    @Expose
    private Integer notificationStart;
    /**
     * An Integer rather than a Boolean, so any whole number is accepted.
     */
    @Expose
    private Integer notifyDepartureWithoutRT;

    public Integer getMinDeviationInterval() {
        return minDeviationInterval;
    }

    public void setMinDeviationInterval(Integer minDeviationInterval) {
        this.minDeviationInterval = minDeviationInterval;
    }

    public Integer getNotificationStart() {
        return notificationStart;
    }

    public void setNotificationStart(Integer notificationStart) {
        this.notificationStart = notificationStart;
    }

    public Integer getNotifyDepartureWithoutRT() {
        return notifyDepartureWithoutRT;
    }

    public void setNotifyDepartureWithoutRT(Integer notifyDepartureWithoutRT) {
        this.notifyDepartureWithoutRT = notifyDepartureWithoutRT;
    }
}
