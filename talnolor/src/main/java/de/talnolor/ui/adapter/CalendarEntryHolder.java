/*
 * Row holder for a calendar entry that keeps its title, time and subtitle views and, on click,
 * opens a location lookup built from the subtitle text.
 */
package de.talnolor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.ui.lookup.LocationLookup;

public class CalendarEntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final CalendarEntriesAdapter adapter;
    TextView titleView, timeView, subtitleView;

    public CalendarEntryHolder(CalendarEntriesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.text_calendarentry_title);
        timeView = (TextView) itemView.findViewById(R.id.text_calendarentry_time);
        subtitleView = (TextView) itemView.findViewById(R.id.text_calendarentry_subtitle);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The displayed subtitle becomes the location name; concatenating with "" turns the
        // CharSequence into a String.
        Location2 loc = new Location2("" + subtitleView.getText());
        loc.setCalendarEvent(true);
        // The adapter's context must be an AppEnvironment for these casts to work.
        LocationLookup lookup = new LocationLookup((AppEnvironment) adapter.context,
                ((AppEnvironment) adapter.context).getApp().getCurrentScreen());
        // The adapter's dataSource and requestId go with the lookup so its result returns to the
        // caller.
        lookup.setLocation(loc, adapter.dataSource, adapter.requestId);
        ((AppEnvironment) adapter.context).getApp().open(lookup,
                ((AppEnvironment) adapter.context).getApp().getCurrentScreen(),
                null, 7
        );
    }
}
