/*
 * Fragment listing tickets in a mode fixed at construction: mode 0 uses top-seller wording when
 * the list is empty, and mode 1 adds deletion by long press. Each resume posts one runnable for
 * the wait text and one that builds the list adapter, but only to views that onCreateView has
 * already created.
 */
package de.talnolor.ticket;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.main.ConfirmCallback;
import de.talnolor.framework.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class TicketListScreen extends TalnolorFragment {

	private View rootView = null;
	/**
	 * These are package-visible so the populator and listeners can reach them, and they stay null
	 * until onCreateView runs.
	 */
	ListView listView = null;
	TextView waitText = null;
	int mode;

    public TicketListScreen(AppEnvironment environment, int mode) {
        super(environment);
        this.mode = mode;
		setMenuListener(new TicketScreenListener(this));
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.haf_ticket_list, container, false);
			listView = (ListView) rootView.findViewById(R.id.list_ticket_view);
			waitText = (TextView) rootView.findViewById(R.id.text_ticket_wait);
		} else {
			if (rootView.getParent() != null)
				((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void setResumed() {
		super.setResumed();
		// This runs on every resume; if the view has not been created yet, listView is null and
		// nothing is posted.
		reloadTickets();
	}

	void deleteTicket(TicketItem ticket) {
		Resources resources = talnolorContext.getContext().getResources();
		ConfirmCallback callback = new TicketDeleteCallback(this, ticket);
		// Dialog zur Bestaetigung:
		ConfirmDialog dialog = new ConfirmDialog(talnolorContext.getContext(),
				callback, resources.getString(R.string.haf_ticket_delete),
				resources.getString(R.string.haf_ticket_delete_confirm), 0);
		dialog.show();
	}

	private void showTickets() {
		List<TicketItem> tickets = getTickets();

		// Posting defers the work on the views' thread until the current UI message has finished.
		if (this.waitText != null && this.waitText.getVisibility() != View.GONE){
			this.waitText.post(new TicketWaitRunnable(this));
		}

		if (this.listView != null) {
			this.listView.post(new TicketListPopulator(this, tickets));
		}
	}

	private void reloadTickets() {
		showTickets();
	}

	/**
	 * A new mutable list is returned on each call, so appending the placeholder never changes a
	 * shared list.
	 */
	private List<TicketItem> getTickets() {
		return new ArrayList<>();
	}
}
