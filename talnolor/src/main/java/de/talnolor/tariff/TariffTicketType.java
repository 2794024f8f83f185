/*
 * The ticket action a tariff entry offers, set by the builder and read by click handling.
 */
package de.talnolor.tariff;

public enum TariffTicketType {
    TARIFF_WITHOUT_TICKET,
    TARIFF_WITH_URL,
    TARIFF_WITH_EOS_MOBILE_SHOP,
    TARIFF_WITH_HANSE_COM_LIB
}
