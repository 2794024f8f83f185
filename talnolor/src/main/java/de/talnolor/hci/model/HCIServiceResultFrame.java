/*
 * Envelope around one service reply, pairing the called method and request id with an error code,
 * error text and the result body, all read and written by Gson through @Expose.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * The type of res follows meth (HCIServiceMethod.getResultClass).
 */
public class HCIServiceResultFrame {

    @Expose
    private HCIServiceMethod meth;
    @Expose
    private String id;
    @Expose
    private HCIServiceError err = HCIServiceError.OK;
    @Expose
    private String errTxt;
    @Expose
    private HCIServiceResult res;

    public HCIServiceMethod getMeth() {
        return meth;
    }

    public void setMeth(HCIServiceMethod meth) {
        this.meth = meth;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HCIServiceError getErr() {
        return err;
    }

    public void setErr(HCIServiceError err) {
        this.err = err;
    }

    public String getErrTxt() {
        return errTxt;
    }

    public void setErrTxt(String errTxt) {
        this.errTxt = errTxt;
    }

    public HCIServiceResult getRes() {
        return res;
    }

    public void setRes(HCIServiceResult res) {
        this.res = res;
    }
}
