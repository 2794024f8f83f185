/*
 * Holds the message view of the row that CalendarEntriesAdapter shows when it has no entries; the
 * adapter sets the text when binding.
 */
package de.talnolor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;

class EmptyListHolder extends RecyclerView.ViewHolder {
    final CalendarEntriesAdapter adapter;
    TextView emptyView;

    public EmptyListHolder(CalendarEntriesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        emptyView = (TextView) itemView.findViewById(R.id.text_calendar_list_empty);
    }
}
