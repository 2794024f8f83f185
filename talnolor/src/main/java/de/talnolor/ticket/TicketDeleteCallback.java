/*
 * Confirm callback that TicketListScreen.deleteTicket hands to its confirmation dialog; it carries
 * the screen and the ticket in question.
 */
package de.talnolor.ticket;

import de.talnolor.main.ConfirmCallback;

class TicketDeleteCallback implements ConfirmCallback {
    final TicketListScreen listScreen;
    final TicketItem ticket;

    TicketDeleteCallback(TicketListScreen listScreen, TicketItem ticket) {
      this.listScreen = listScreen;
      this.ticket = ticket;
    }

    @Override
    public void onConfirm(boolean result, int requestCode) {
    }
  }
