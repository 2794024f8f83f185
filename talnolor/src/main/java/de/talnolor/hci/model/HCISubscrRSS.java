/*
 * Gson data holder with one @Expose string, rssAddress, kept without any check.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCISubscrRSS {

    @Expose
    private String rssAddress;

    public String getRssAddress() {
        return rssAddress;
    }

    public void setRssAddress(String rssAddress) {
        this.rssAddress = rssAddress;
    }
}
