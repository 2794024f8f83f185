/*
 * Gson-mapped remark record. It holds an HCIRemarkType, a code, an integer priority, two text
 * strings, a url and an icon index.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIRemark {

    @Expose
    private HCIRemarkType type;
    @Expose
    private String code;
    /**
     * prio has no default, so it is null when absent, and unboxing it into an int without a check
     * would throw NullPointerException.
     */
    @Expose
    private Integer prio;
    /**
     * txtN and txtS are independent strings, and neither is filled from the other.
     */
    @Expose
    private String txtN;
    @Expose
    private String txtS;
    @Expose
    private String url;
    /**
     * The icon index defaults to -1, not null, when the JSON omits it.
     */
    @Expose
    private Integer icoX = -1;

    public HCIRemarkType getType() {
        return type;
    }

    public void setType(HCIRemarkType type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getTxtN() {
        return txtN;
    }

    public void setTxtN(String txtN) {
        this.txtN = txtN;
    }

    public String getTxtS() {
        return txtS;
    }

    public void setTxtS(String txtS) {
        this.txtS = txtS;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }
}
