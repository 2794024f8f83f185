/*
 * Holds the title view of the today header row; CalendarEntriesAdapter writes the current date
 * into it when binding.
 */
package de.talnolor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;

class HeaderHolder extends RecyclerView.ViewHolder {
    final CalendarEntriesAdapter adapter;
    TextView titleView;

    public HeaderHolder(CalendarEntriesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.text_header);
    }
}
