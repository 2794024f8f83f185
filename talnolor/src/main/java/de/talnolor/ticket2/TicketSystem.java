/*
 * Enumerates the two ticket systems a TicketShop can report from getType.
 */
package de.talnolor.ticket2;

public enum TicketSystem {
		EOS_MOBILE_SHOP, HANSECOM_HANDY_TICKET 
}
