/*
 * Gson-mapped fare entry holding name, desc, an Integer price, a String cur, an isFromPrice flag
 * and a list of HCITicket objects. It has accessors only, and HCIFareSet groups several of these.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIFare {

    @Expose
    private String name;
    @Expose
    private String desc;
    /**
     * Stored as a boxed Integer with no unit or scale applied here; it is null when absent, so
     * unboxing it without a check throws NullPointerException.
     */
    @Expose
    private Integer price;
    @Expose
    private String cur;
    /**
     * False unless the JSON or a setter says otherwise.
     */
    @Expose
    private Boolean isFromPrice = false;
    @Expose
    private List<HCITicket> ticketL = new ArrayList<HCITicket>();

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

    public Boolean getIsFromPrice() {
        return isFromPrice;
    }

    public void setIsFromPrice(Boolean isFromPrice) {
        this.isFromPrice = isFromPrice;
    }

    public List<HCITicket> getTicketL() {
        return ticketL;
    }

    public void setTicketL(List<HCITicket> ticketL) {
        this.ticketL = ticketL;
    }
}
