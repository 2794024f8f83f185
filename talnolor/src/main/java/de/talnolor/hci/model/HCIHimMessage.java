/*
 * Gson-mapped message record holding hid, an act flag, head, lead and text strings, an Integer
 * icoX, an Integer prio, sDate, sTime, eDate and eTime strings, and a list of Integer references
 * in affProdRefL. All accessors are plain, and the date and time strings are never parsed or
 * compared here.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMessage {

    @Expose
    private String hid;
    /**
     * Defaults to true, unlike the false flags in sibling classes, so a message read without act
     * reports true.
     */
    @Expose
    private Boolean act = true;
    @Expose
    private String head;
    @Expose
    private String lead;
    @Expose
    private String text;
    /**
     * Defaults to -1 rather than null; prio has no default and stays null when absent.
     */
    @Expose
    private Integer icoX = -1;
    @Expose
    private Integer prio;
    /**
     * Kept as four separate strings with no format enforced. Combining each date with its time, or
     * ordering the pairs, is left to callers.
     */
    @Expose
    private String sDate;
    @Expose
    private String sTime;
    @Expose
    private String eDate;
    @Expose
    private String eTime;
    @Expose
    private List<Integer> affProdRefL = new ArrayList<Integer>();

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public Boolean getAct() {
        return act;
    }

    public void setAct(Boolean act) {
        this.act = act;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getLead() {
        return lead;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getSDate() {
        return sDate;
    }

    public void setSDate(String sDate) {
        this.sDate = sDate;
    }

    public String getSTime() {
        return sTime;
    }

    public void setSTime(String sTime) {
        this.sTime = sTime;
    }

    public String getEDate() {
        return eDate;
    }

    public void setEDate(String eDate) {
        this.eDate = eDate;
    }

    public String getETime() {
        return eTime;
    }

    public void setETime(String eTime) {
        this.eTime = eTime;
    }

    public List<Integer> getAffProdRefL() {
        return affProdRefL;
    }

    public void setAffProdRefL(List<Integer> affProdRefL) {
        this.affProdRefL = affProdRefL;
    }
}
