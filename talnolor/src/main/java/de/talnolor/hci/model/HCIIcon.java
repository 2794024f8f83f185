/*
 * Holds an HCI icon as two strings, res and txt, with plain getters and setters.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIIcon {

    @Expose
    private String res;
    @Expose
    private String txt;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
