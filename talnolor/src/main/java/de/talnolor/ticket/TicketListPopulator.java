/*
 * Fills the ticket list on the view's thread after the screen posts it. A non-empty list gets
 * click handling, an empty one gets a single placeholder row, and both get a new adapter.
 */
package de.talnolor.ticket;

import android.content.res.Resources;

import de.talnolor.android.R;

import java.util.List;

class TicketListPopulator implements Runnable {
    final TicketListScreen screen;
    final List tickets;

    TicketListPopulator(TicketListScreen screen, List tickets) {
      this.screen = screen;
      this.tickets = tickets;
    }

    @Override
    public void run() {
      if (tickets.size() > 0) {
        screen.listView.setOnItemClickListener(new TicketItemClickListener(screen));
        // Long presses, and with them deletion, are wired only in mode 1.
        if (screen.mode == 1)
          screen.listView.setOnItemLongClickListener(new TicketItemLongClickListener(screen));
      }
      else {
        Resources resources = screen.talnolorContext.getContext().getResources();
        TicketItem emptyItem;
        // Mode 0 uses the top-seller empty text and any other mode the favorites text. The
        // placeholder is appended to the passed list, so that list must be mutable.
        if (screen.mode == 0) {
          emptyItem = new TicketItem(screen, resources
                  .getString(R.string.haf_ticket_topseller_empty), "", Integer.valueOf(-1), true, false);
        } else {
          emptyItem = new TicketItem(screen, resources
                  .getString(R.string.haf_ticket_favorites_empty), "", Integer.valueOf(-1), true, false);
        }
        tickets.add(emptyItem);
      }
      TicketListAdapter listAdapter = new TicketListAdapter(screen, screen.talnolorContext.getContext(), tickets);
      screen.listView.setAdapter(listAdapter);
    }
  }
