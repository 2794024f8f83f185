package de.talnolor.data;

/**
 * Ticket data of a tariff entry, handed to a ticket shop.
 */
public interface TariffTicketInfo {

	/** Whether the ticket can be bought. */
	boolean isAvailable();
}
