/*
 * Feeds a list view with one row per TicketItem, in the order of the given list; positions double
 * as item ids. Rows reuse a TicketEntryView when the list offers one, and each row carries its
 * item as a tag so a click handler can read it back. Placeholder rows are disabled and shown
 * without the image.
 */
package de.talnolor.ticket;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.talnolor.android.R;

import java.util.List;

/**
 * Rows of a ticket list; each row carries its ticket under R.id.tag_ticket_definition.
 */
public class TicketListAdapter extends BaseAdapter {

	final TicketListScreen screen;
	private final Context context;
	private final List<TicketItem> tickets;

	public TicketListAdapter(TicketListScreen screen, Context context, List<TicketItem> tickets) {
		this.screen = screen;
		this.context = context;
		this.tickets = tickets;
	}

	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public Object getItem(int position) {
		return tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// The placeholder of an empty list cannot be chosen.
		return !tickets.get(position).isPlaceholder();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view of any other type is dropped and a new entry view is built.
		TicketEntryView view = convertView instanceof TicketEntryView ? (TicketEntryView) convertView : new TicketEntryView(context);
		TicketItem ticket = tickets.get(position);
		view.setNameText(ticket.getName());
		if (!TextUtils.isEmpty(ticket.getInfo())) {
			view.setInfoText(ticket.getInfo());
		} else if (view.infoView != null) {
			view.infoView.setVisibility(View.GONE);
		}
		view.setImageVisibility(!ticket.isPlaceholder());
		view.setTag(R.id.tag_ticket_definition, ticket);
		return view;
	}
}
