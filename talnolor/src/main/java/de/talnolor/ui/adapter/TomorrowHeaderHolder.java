/*
 * Holds the title view of the tomorrow header row, which uses the same layout and view id as
 * HeaderHolder; the adapter writes tomorrow's date into it.
 */
package de.talnolor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;

class TomorrowHeaderHolder extends RecyclerView.ViewHolder {
    final CalendarEntriesAdapter adapter;
    TextView titleView;

    public TomorrowHeaderHolder(CalendarEntriesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.text_header);
    }
}
