/*
 * Gson-mapped bag of eleven independent string fields that describe a product's context: names,
 * numbers, ids, line and category texts, and admin. No field has a default and no value is derived
 * from another, so every one is null until set or read. Gson's default output leaves null fields
 * out, so only the filled ones appear in JSON.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIProductContext {

    @Expose
    private String name;
    @Expose
    private String num;
    @Expose
    private String matId;
    @Expose
    private String lineId;
    @Expose
    private String line;
    /**
     * catOut, catOutS and catOutL are three separate fields. Setting one never fills or clears the
     * others, so a reader that wants any of them must check each one.
     */
    @Expose
    private String catOut;
    @Expose
    private String catOutS;
    @Expose
    private String catOutL;
    @Expose
    private String catIn;
    @Expose
    private String catCode;
    @Expose
    private String admin;

    /**
     * The accessors only copy values in and out, with no trimming or validation.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMatId() {
        return matId;
    }

    public void setMatId(String matId) {
        this.matId = matId;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getCatOut() {
        return catOut;
    }

    public void setCatOut(String catOut) {
        this.catOut = catOut;
    }

    public String getCatOutS() {
        return catOutS;
    }

    public void setCatOutS(String catOutS) {
        this.catOutS = catOutS;
    }

    public String getCatOutL() {
        return catOutL;
    }

    public void setCatOutL(String catOutL) {
        this.catOutL = catOutL;
    }

    public String getCatIn() {
        return catIn;
    }

    public void setCatIn(String catIn) {
        this.catIn = catIn;
    }

    public String getCatCode() {
        return catCode;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }
}
