/*
 * Item click listener that the populator attaches to a non-empty ticket list; it reads the clicked
 * row's ticket tag and keeps the owning screen.
 */
package de.talnolor.ticket;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.android.R;

class TicketItemClickListener implements AdapterView.OnItemClickListener {
    final TicketListScreen screen;
  
    TicketItemClickListener(TicketListScreen scr) {
        this.screen = scr;
    }
  
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long id) {
        view.getTag(R.id.tag_ticket_definition);
    }
  }
