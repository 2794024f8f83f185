/*
 * Gson data holder with one @Expose string field, url, kept without any check.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCITrainComposition {

    @Expose
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
