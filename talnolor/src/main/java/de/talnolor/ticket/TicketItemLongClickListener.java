/*
 * Long-press handler for ticket rows, attached only in mode 1; it asks to delete the pressed row's
 * ticket.
 */
package de.talnolor.ticket;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.android.R;

class TicketItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TicketListScreen screen;
  
    TicketItemLongClickListener(TicketListScreen scr) {
        this.screen = scr;
    }
  
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int itemIndex, long id) {
      boolean result = false;
      TicketItem ticket = (TicketItem)view.getTag(R.id.tag_ticket_definition);
      // Mode 1 opens the delete confirmation and consumes the press; any other mode returns false
      // and leaves the press unhandled.
      switch (screen.mode) {
        case 1:
          screen.deleteTicket(ticket);
          result = true;
          break;
      }
      return result;
    }
  }
