package de.talnolor.ticket2;

import de.talnolor.data.TariffTicketInfo;

/**
 * Interface zum Verkaufen von Tickets im eigenen TicketShop
 *
 */
public abstract class TicketShop {
	
	/**
	 * Startet den TicketShop.
	 * 
	 * @return true, wenn TicketShop erfolgreich gestartet wurde
	 */
	public abstract boolean launch(String identifier, String product);

	/**
	 * Führt eine Aktion des TicketShops mit den übergebenen Parametern aus.
	 * 
	 * @return true, wenn TicketShop erfolgreich ausgeführt wurde
	 */
	public abstract boolean execute(Object... params);

	/**
	 * Identifies which of the TicketSystem values this shop implements.
	 */
	public abstract TicketSystem getType();
	
	/**
	 * Whether the shop sells the ticket a tariff entry describes.
	 */
	public boolean canHandle(TariffTicketInfo ticketInfo) {
		return false;
	}

	/**
	 * Gibt an, ob die TicketShop-Funktionalität verfügbar ist.
	 * 
	 * @return true, wenn der TicketShop verwendbar ist, ansonsten false
	 */
	public boolean isEnabled() {
		return false;
	}
}
