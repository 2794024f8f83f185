package de.talnolor.ticket;

/**
 * One row of a ticket list: a ticket of the shop, or the placeholder of an empty list.
 */
public class TicketItem {

	final TicketListScreen screen;
	private final String name;
	private final String info;
	private final Integer ticketId;
	private final boolean placeholder;
	private final boolean favorite;

	public TicketItem(TicketListScreen screen, String name, String info, Integer ticketId, boolean placeholder, boolean favorite) {
		this.screen = screen;
		this.name = name;
		this.info = info;
		this.ticketId = ticketId;
		this.placeholder = placeholder;
		this.favorite = favorite;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	/**
	 * Whether this row only says that the list is empty.
	 */
	public boolean isPlaceholder() {
		return placeholder;
	}
}
