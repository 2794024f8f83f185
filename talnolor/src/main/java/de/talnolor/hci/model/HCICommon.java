/*
 * Seven exposed lists, each starting empty. A common block built in code, or read by Gson from
 * JSON lacking a key, therefore still returns a non-null list, but an explicit JSON null or a null
 * passed to a setter makes the getter return null. Setters replace a whole list rather than
 * merging into it. Because entries are referred to by index, reordering or filtering a list breaks
 * every reference into it. Indices only make sense against the common block of the same frame,
 * which is how TrainSearchResultParser pairs them.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared lists of a result; the other parts of the result refer into them by index.
 */
public class HCICommon {

    @Expose
    private List<HCILocation> locL = new ArrayList<HCILocation>();
    @Expose
    private List<HCIProduct> prodL = new ArrayList<HCIProduct>();
    @Expose
    private List<HCIOperator> opL = new ArrayList<HCIOperator>();
    @Expose
    private List<HCIRemark> remL = new ArrayList<HCIRemark>();
    @Expose
    private List<HCIHimMessage> himL = new ArrayList<HCIHimMessage>();
    @Expose
    private List<HCIIcon> icoL = new ArrayList<HCIIcon>();
    @Expose
    private List<HCIRevitalizedLocation> revLocL = new ArrayList<HCIRevitalizedLocation>();

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public List<HCIProduct> getProdL() {
        return prodL;
    }

    public void setProdL(List<HCIProduct> prodL) {
        this.prodL = prodL;
    }

    public List<HCIOperator> getOpL() {
        return opL;
    }

    public void setOpL(List<HCIOperator> opL) {
        this.opL = opL;
    }

    public List<HCIRemark> getRemL() {
        return remL;
    }

    public void setRemL(List<HCIRemark> remL) {
        this.remL = remL;
    }

    public List<HCIHimMessage> getHimL() {
        return himL;
    }

    public void setHimL(List<HCIHimMessage> himL) {
        this.himL = himL;
    }

    public List<HCIIcon> getIcoL() {
        return icoL;
    }

    public void setIcoL(List<HCIIcon> icoL) {
        this.icoL = icoL;
    }

    public List<HCIRevitalizedLocation> getRevLocL() {
        return revLocL;
    }

    public void setRevLocL(List<HCIRevitalizedLocation> revLocL) {
        this.revLocL = revLocL;
    }
}
