/*
 * Gson data holder for a tariff reference: a type string and three Integer indexes, all @Expose.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCITariffRef {

    @Expose
    private String type;
    /**
     * fareSetX, fareX and ticketX all start at -1, so an object built in code, or read from JSON
     * that omits them, reads -1 rather than null.
     */
    @Expose
    private Integer fareSetX = -1;
    @Expose
    private Integer fareX = -1;
    @Expose
    private Integer ticketX = -1;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getFareSetX() {
        return fareSetX;
    }

    public void setFareSetX(Integer fareSetX) {
        this.fareSetX = fareSetX;
    }

    public Integer getFareX() {
        return fareX;
    }

    public void setFareX(Integer fareX) {
        this.fareX = fareX;
    }

    public Integer getTicketX() {
        return ticketX;
    }

    public void setTicketX(Integer ticketX) {
        this.ticketX = ticketX;
    }
}
