/*
 * Gson-mapped product record. It holds identifying strings, integer indices with preset defaults,
 * a nested HCIProductContext and an optional list of id strings, and all fields take part in Gson
 * mapping.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class HCIProduct {

    @Expose
    private String pid;
    @Expose
    private String name;
    @Expose
    private String nameS;
    @Expose
    private String addName;
    @Expose
    private String number;
    /**
     * icoX and oprX default to -1, but cls defaults to 0. A product read from JSON without these
     * keys therefore reports -1, -1 and 0, not nulls.
     */
    @Expose
    private Integer icoX = -1;
    @Expose
    private Integer cls = 0;
    @Expose
    private Integer oprX = -1;
    /**
     * prodCtx has no default, so callers must handle null when the JSON has no prodCtx object.
     */
    @Expose
    private HCIProductContext prodCtx;
    /**
     * Unlike the list fields in sibling classes, this one starts null, not as an empty list.
     * Gson's default output omits null fields, so himIdL appears in JSON only after it is set.
     * Readers must null-check before iterating.
     */
    @Expose
    private List<String> himIdL = null;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameS() {
        return nameS;
    }

    public void setNameS(String nameS) {
        this.nameS = nameS;
    }

    public String getAddName() {
        return addName;
    }

    public void setAddName(String addName) {
        this.addName = addName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public Integer getCls() {
        return cls;
    }

    public void setCls(Integer cls) {
        this.cls = cls;
    }

    public Integer getOprX() {
        return oprX;
    }

    public void setOprX(Integer oprX) {
        this.oprX = oprX;
    }

    public HCIProductContext getProdCtx() {
        return prodCtx;
    }

    public void setProdCtx(HCIProductContext prodCtx) {
        this.prodCtx = prodCtx;
    }

    /**
     * The getter returns the stored list itself, which can be null.
     */
    public List<String> getHimIdL() {
        return himIdL;
    }

    public void setHimIdL(List<String> himIdL) {
        this.himIdL = himIdL;
    }
}
