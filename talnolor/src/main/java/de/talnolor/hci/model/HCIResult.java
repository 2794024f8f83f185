/*
 * Gson-mapped top-level response. It holds a version, language and id strings, an HCICoreError
 * with optional text, and the list of HCIServiceResultFrame entries returned by the service.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * HCI response: core error and the list of service result frames.
 */
public class HCIResult {

    @Expose
    private String ver;
    @Expose
    private String lang;
    @Expose
    private String id;
    /**
     * The field defaults to HCICoreError.OK, so a response whose JSON omits err reads as OK. A
     * check on err alone cannot tell a missing key from an explicit OK.
     */
    @Expose
    private HCICoreError err = HCICoreError.OK;
    /**
     * errTxt has no default and is null unless the response supplies text.
     */
    @Expose
    private String errTxt;
    /**
     * The list starts empty, so a response without svcResL gives an empty list rather than null.
     * The getter exposes the live list.
     */
    @Expose
    private List<HCIServiceResultFrame> svcResL = new ArrayList<HCIServiceResultFrame>();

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HCICoreError getErr() {
        return err;
    }

    public void setErr(HCICoreError err) {
        this.err = err;
    }

    public String getErrTxt() {
        return errTxt;
    }

    public void setErrTxt(String errTxt) {
        this.errTxt = errTxt;
    }

    public List<HCIServiceResultFrame> getSvcResL() {
        return svcResL;
    }

    public void setSvcResL(List<HCIServiceResultFrame> svcResL) {
        this.svcResL = svcResL;
    }
}
