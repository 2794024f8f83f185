/*
 * Turns a list of calendar entries into RecyclerView rows and inserts header rows between them.
 * The constructor builds one mixed list of marker strings and CalendarEntry objects.
 * getItemViewType maps each element to a type number: 0 for the today header, 4 for the tomorrow
 * header, 2 for an entry and 3 for anything else. onCreateViewHolder inflates the holder for that
 * number, and onBindViewHolder fills it in. Binding an entry that spans days writes a note into
 * the noteView supplied by the caller.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.ui.lookup.CalendarEntry;
import de.talnolor.utils.DateFormatStyle;
import de.talnolor.utils.TalnolorTextFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarEntriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * context supplies strings here and is cast to AppEnvironment by CalendarEntryHolder;
     * CalendarEntryHolder also hands dataSource and requestId on to the location lookup.
     */
    Context context;
    AddressPickCallback dataSource;
    int requestId;
    /**
     * Adapter positions index this list directly, so header rows take up positions just like
     * entries.
     */
    private ArrayList<Object> items;
    private String logTag = "CalendarEntriesAdapter";
    /**
     * These flags are set once and never reset, so each header appears at most once in the built
     * list.
     */
    private boolean headerAdded = false;
    private boolean tomorrowHeaderAdded = false;
    /**
     * Cleared by the constructor and set when a day-spanning entry is bound; binding never clears
     * it again.
     */
    private TextView noteView;

    public CalendarEntriesAdapter(Context context, ArrayList<CalendarEntry> data, AddressPickCallback dataSource, int requestId, TextView noteView) {
        this.context = context;
        this.items = new ArrayList<>();
        this.dataSource = dataSource;
        this.requestId = requestId;
        this.noteView = noteView;
        noteView.setText("");

        Calendar calendarToday, calendarEntry;
        // An empty input gives a single message string; getItemViewType returns 3 for it, so
        // EmptyListHolder shows it.
        if (data.size() == 0) {
            items.add(context.getString(R.string.haf_calendar_empty_list));
        } else {
            for (int i = 0; i < data.size(); i++) {
                CalendarEntry entry = data.get(i);
                calendarToday = Calendar.getInstance();
                calendarEntry = Calendar.getInstance();
                calendarEntry.setTime(entry.getStart());
                // Only the day of year is compared, so the year is not taken into account.
                int dayToday = calendarToday.get(Calendar.DAY_OF_YEAR);
                int dayEntry = calendarEntry.get(Calendar.DAY_OF_YEAR);
                // Example: today is day 100 and the entries fall on days 100, 100 and 101; the
                // list becomes header, entry, entry, headerTomorrow, entry.
                if (dayToday == dayEntry && headerAdded == false) {
                    items.add("header");
                    headerAdded = true;
                }
                if (dayToday != dayEntry && tomorrowHeaderAdded == false) {
                    items.add("headerTomorrow");
                    tomorrowHeaderAdded = true;
                } else if (i > 0) {
                    // The tomorrow header is added here only when this entry's day of year differs
                    // from the previous entry's and no tomorrow header exists yet.
                    CalendarEntry previousEntry = data.get(i - 1);
                    // Difference of the local days of year of this entry and the previous one.
                    Calendar calendarPrevious = Calendar.getInstance();
                    calendarPrevious.setTime(previousEntry.getStart());
                    int diffDays = dayEntry - calendarPrevious.get(Calendar.DAY_OF_YEAR);
                    if (diffDays != 0 && tomorrowHeaderAdded == false ) {
                        items.add("headerTomorrow");
                        tomorrowHeaderAdded = true;
                    }
                }
                items.add(entry);
            }
        }
   }

    /**
     * The type numbers must match those returned by getItemViewType; any other number yields a
     * null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_calendar_entries, parent, false);
            holder = new CalendarEntryHolder(this, v);
        } else if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_calendar_header, parent, false);
            holder = new HeaderHolder(this, v);
        } else if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_calendar_header, parent, false);
            holder = new TomorrowHeaderHolder(this, v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_calendar_empty, parent, false);
            holder = new EmptyListHolder(this, v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header dates come from the clock at bind time, not from the entries.
        if (holder instanceof HeaderHolder) {
            Date date = new Date();
            DateTime dt = new DateTime(date);
            ((HeaderHolder) holder).titleView.setText(context.getString(R.string.haf_date_today)
                    + " - " + TalnolorTextFormatter.formatDateWithStyle(context, dt, true, DateFormatStyle.LONG));
        } else if (holder instanceof TomorrowHeaderHolder) {
            Date date = new Date();
            // 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, which fits in an int before it is
            // widened to long.
            long msOneDay = 1 * 24 * 60 * 60 * 1000;
            date = new Date(date.getTime() + msOneDay);
            DateTime dt = new DateTime(date);
            ((TomorrowHeaderHolder) holder).titleView.setText(context.getString(R.string.haf_date_tomorrow)
                    + " - " + TalnolorTextFormatter.formatDateWithStyle(context, dt, true, DateFormatStyle.LONG));
        } else if (holder instanceof CalendarEntryHolder) {
            // The holder type guarantees that this position holds a CalendarEntry, so the cast
            // matches.
            CalendarEntry entry = (CalendarEntry) items.get(position);
            // An empty title is replaced by a placeholder string.
            String title = entry.getTitle().equals("") ? context.getString(R.string.haf_calendar_no_title) : entry.getTitle();
            String subtitle = entry.getSubtitle();
            Date start = entry.getStart();
            Date end = entry.getEnd();

            Calendar startCal = Calendar.getInstance();
            startCal.setTime(start);

            // adding leading 0 to number if it is lower than 10
            String startH = String.format(Locale.GERMANY, "%02d", startCal.get(Calendar.HOUR_OF_DAY));
            String startM = String.format(Locale.GERMANY, "%02d", startCal.get(Calendar.MINUTE));

            Calendar endCal = Calendar.getInstance();
            endCal.setTime(end);
            String endH = String.format(Locale.GERMANY, "%02d", endCal.get(Calendar.HOUR_OF_DAY));
            String endM = String.format(Locale.GERMANY, "%02d", endCal.get(Calendar.MINUTE));

            Calendar startDate = Calendar.getInstance();
            startDate.setTime(start);
            int startDay = startDate.get(Calendar.DAY_OF_WEEK);

            Calendar endDate = Calendar.getInstance();
            endDate.setTime(end);
            int endDay = endDate.get(Calendar.DAY_OF_WEEK);

            String timeSpan;
            // Only the weekday of start and end is compared; differing weekdays mark the event
            // with "*".
            if (startDay != endDay) {
                timeSpan = "*"; // The calendar event spans days as well
            } else {
                timeSpan = "";
            }
            ((CalendarEntryHolder) holder).titleView.setText(title);
            ((CalendarEntryHolder) holder).timeView.setText(context.getString(R.string.haf_calendar_entry_text, startH, startM, endH, endM, timeSpan));
            ((CalendarEntryHolder) holder).timeView.setContentDescription(context.getString(R.string.haf_descr_calendar_entry, startH, startM, endH, endM, timeSpan));
            ((CalendarEntryHolder) holder).subtitleView.setText(subtitle);

            // Once any spanning entry is bound, the note stays even after that row scrolls away.
            if (timeSpan.equals("*")) {
                noteView.setText(context.getString(R.string.haf_note_dayjump));
            }
        } else if (holder instanceof EmptyListHolder) {
            ((EmptyListHolder) holder).emptyView.setText(context.getString(R.string.haf_calendar_empty_list));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Marker strings are tested first; other strings, such as the empty-list message, fall
        // through to type 3.
        if (items.get(position).equals("header")) {
            return 0;
        } else if (items.get(position).equals("headerTomorrow")) {
            return 4;
        } else if (items.get(position) instanceof CalendarEntry) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getItemCount() {
        // Counts header rows and the message row as well as entries.
        return items.size();
    }
}
