/*
 * Authentication block whose type starts as "AID", so a new instance needs only its aid set before
 * sending.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIAuth {

    @Expose
    private String type = "AID";
    @Expose
    private String aid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
