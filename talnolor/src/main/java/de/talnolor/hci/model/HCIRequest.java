/*
 * Gson-mapped top-level request. It carries a version, language and ext strings, auth and client
 * objects, a formatted flag, and the ordered list of HCIServiceRequestFrame entries sent with it.
 * Callers fill it through setters or by adding to the list from getSvcReqL before Gson writes it
 * out.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * HCI request: client data and the list of service request frames.
 */
public class HCIRequest {

    @Expose
    private String ver;
    @Expose
    private String lang;
    @Expose
    private String ext;
    @Expose
    private HCIAuth auth;
    @Expose
    private HCIClient client;
    /**
     * The flag defaults to false, so it is emitted as false even when never set, because Gson
     * writes non-null values.
     */
    @Expose
    private Boolean formatted = false;
    /**
     * The list starts empty and keeps insertion order, which Gson preserves when it writes the
     * array. The getter returns the live list, so frames can be appended without calling
     * setSvcReqL.
     */
    @Expose
    private List<HCIServiceRequestFrame> svcReqL = new ArrayList<HCIServiceRequestFrame>();

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * auth and client have no defaults and are left out of default Gson output while they are
     * null.
     */
    public HCIAuth getAuth() {
        return auth;
    }

    public void setAuth(HCIAuth auth) {
        this.auth = auth;
    }

    public HCIClient getClient() {
        return client;
    }

    public void setClient(HCIClient client) {
        this.client = client;
    }

    public Boolean getFormatted() {
        return formatted;
    }

    public void setFormatted(Boolean formatted) {
        this.formatted = formatted;
    }

    public List<HCIServiceRequestFrame> getSvcReqL() {
        return svcReqL;
    }

    public void setSvcReqL(List<HCIServiceRequestFrame> svcReqL) {
        this.svcReqL = svcReqL;
    }
}
