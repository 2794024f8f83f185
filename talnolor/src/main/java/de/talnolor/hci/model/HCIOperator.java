/*
 * Gson-mapped operator record with a name and an icoX index that defaults to -1 when not set or
 * not present in the JSON.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIOperator {

    @Expose
    private String name;
    @Expose
    private Integer icoX = -1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }
}
