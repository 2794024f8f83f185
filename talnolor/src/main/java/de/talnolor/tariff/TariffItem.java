/*
 * Holds one tariff entry for a tariff list: display strings for name, description and price, plus
 * the ticket type, link and info that tell how a ticket is obtained. All fields are set once in
 * the constructor. getTicketType and getType return the same value, as do getTicketLink and
 * getUrl.
 */
package de.talnolor.tariff;

import de.talnolor.data.TariffTicketInfo;

/**
 * One tariff entry: name, description and price, and how a ticket for it is had.
 */
public class TariffItem {

    private final String name;
    private final String info;
    private final String price;
    private final TariffTicketType ticketType;
    private final String ticketLink;
    private final TariffTicketInfo ticketInfo;

    public TariffItem(String name, String info, String price, TariffTicketType ticketType, String ticketLink,
                      TariffTicketInfo ticketInfo) {
        this.name = name;
        this.info = info;
        this.price = price;
        this.ticketType = ticketType;
        this.ticketLink = ticketLink;
        this.ticketInfo = ticketInfo;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Whether the ticket is sold by a ticket shop of the app.
     */
    public boolean isTicketShop() {
        // Only these two types count; any other type, and a null type, give false. ticketLink and
        // ticketInfo are not looked at, so an item may have them and still return false.
        return ticketType == TariffTicketType.TARIFF_WITH_EOS_MOBILE_SHOP
                || ticketType == TariffTicketType.TARIFF_WITH_HANSE_COM_LIB;
    }

    public TariffTicketType getTicketType() {
        return ticketType;
    }

    public TariffTicketType getType() {
        return ticketType;
    }

    public String getTicketLink() {
        return ticketLink;
    }

    public String getUrl() {
        return ticketLink;
    }

    public TariffTicketInfo getTicketInfo() {
        return ticketInfo;
    }
}
