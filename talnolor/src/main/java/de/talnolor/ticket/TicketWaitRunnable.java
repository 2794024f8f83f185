package de.talnolor.ticket;

import android.view.View;

/**
 * Hides the wait text once the tickets are there.
 */
class TicketWaitRunnable implements Runnable {
	final TicketListScreen screen;

	TicketWaitRunnable(TicketListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if (screen.waitText != null) {
			screen.waitText.setVisibility(View.GONE);
		}
	}
}
