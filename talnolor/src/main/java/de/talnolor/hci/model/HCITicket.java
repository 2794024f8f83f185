/*
 * Gson data holder for one ticket: name, desc, an Integer price and a cur string, all @Expose. The
 * price is stored as given with no unit conversion, and any field may be null.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCITicket {

    @Expose
    private String name;
    @Expose
    private String desc;
    @Expose
    private Integer price;
    @Expose
    private String cur;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getCur() {
        return cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }
}
