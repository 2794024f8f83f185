/*
 * Request body with two Boolean flags and a list of string keys.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_ServerInfo extends HCIServiceRequest {

    /**
     * Boxed; null omits the flag rather than sending false.
     */
    @Expose
    private Boolean getVersionInfo;
    @Expose
    private Boolean getConGroups;
    /**
     * Empty by default and returned live by getKeyL, so keys can be added in place. An empty list
     * is still written as an empty array.
     */
    @Expose
    private List<String> keyL = new ArrayList<String>();

    public Boolean getGetVersionInfo() {
        return getVersionInfo;
    }

    public void setGetVersionInfo(Boolean getVersionInfo) {
        this.getVersionInfo = getVersionInfo;
    }

    public Boolean getGetConGroups() {
        return getConGroups;
    }

    public void setGetConGroups(Boolean getConGroups) {
        this.getConGroups = getConGroups;
    }

    public List<String> getKeyL() {
        return keyL;
    }

    public void setKeyL(List<String> keyL) {
        this.keyL = keyL;
    }
}
