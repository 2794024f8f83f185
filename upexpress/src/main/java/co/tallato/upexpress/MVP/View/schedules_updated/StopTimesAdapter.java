/*
 * Shows a list of trips as rows of departure and arrival times. The times come from GTFS stop
 * times, or from schedules when the stop-time list is null. The constructor sorts whichever list
 * it uses by departure time. getItemCount and onBindViewHolder then read that same list, so a
 * non-null stopTimes picks the source everywhere. Each bound row turns the stored 24-hour times
 * into a 12-hour display.
 */
package co.tallato.upexpress.MVP.View.schedules_updated;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.gtfs.DataObjects.Schedule;
import co.tallato.gtfs.StopTime;
import co.tallato.upexpress.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class StopTimesAdapter extends RecyclerView.Adapter<StopTimesAdapter.ViewHolder> {

    private final List<StopTime> stopTimes;
    private final List<Schedule> schedules;

    public StopTimesAdapter(List<StopTime> stopTimes, List<Schedule> schedules) {
        this.stopTimes = stopTimes;
        this.schedules = schedules;

        // Collections.sort reorders the caller's list in place. When stopTimes is null, schedules
        // must be non-null.
        if(stopTimes != null)
            Collections.sort(this.stopTimes, new StopTimeComparator());
        else {
            Collections.sort(this.schedules, new ScheduleComparator());
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String departureTime;
        String arrivalTime;

        if (stopTimes != null) {
            departureTime = stopTimes.get(position).getDepartureTime();
            arrivalTime = stopTimes.get(position).getArrivalTime();
        } else {
            departureTime = schedules.get(position).getTripDepartureTime();
            arrivalTime = schedules.get(position).getTripArrivalTime();
        }

        // For example, in an English locale "14:05:00" is shown as "2:05 PM".
        holder.textViewArrivalTime.setText(dateFormatter(arrivalTime));
        holder.textViewDepartureTime.setText(dateFormatter(departureTime));
    }

    @Override
    public int getItemCount() {
        return stopTimes != null? stopTimes.size() : schedules.size();
    }

    /**
     * Parses an HH:mm:ss string and writes it out again as h:mm a. If parsing fails, the stack
     * trace is printed and the current time from new Date() is formatted instead.
     */
    private String dateFormatter(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a");
        Date date = new Date();
        try {
            date = inputFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputFormat.format(date);
    }

    /**
     * Both fields are package-visible so the binding class can assign them when ButterKnife.bind
     * runs in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.arrival_time)
        TextView textViewArrivalTime;
        @BindView(R.id.departure_time)
        TextView textViewDepartureTime;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class ScheduleComparator implements Comparator<Schedule> {
        @Override
        public int compare(Schedule lhs, Schedule rhs) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date lDate = new Date();
            Date rDate = new Date();
            try {
                // With the default lenient parsing, "25:10:00" rolls over to 01:10 of the next
                // day, so it sorts after "23:50:00". If a parse throws, any date not yet parsed
                // keeps the moment its new Date() captured.
                lDate = sdf.parse(lhs.getTripDepartureTime());
                rDate = sdf.parse(rhs.getTripDepartureTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long lhsTime = lDate.getTime();
            long rhsTime = rDate.getTime();
            // Returns -1, 0 or 1 by comparing the two parsed millisecond values, which gives
            // ascending departure order.
            return rhsTime > lhsTime? -1: lhsTime == rhsTime? 0: 1;
        }
    }

    private class StopTimeComparator implements Comparator<StopTime> {
        @Override
        public int compare(StopTime lhs, StopTime rhs) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date lDate = new Date();
            Date rDate = new Date();
            try {
                lDate = sdf.parse(lhs.getDepartureTime());
                rDate = sdf.parse(rhs.getDepartureTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long lhsTime = lDate.getTime();
            long rhsTime = rDate.getTime();
            // Gives the same ascending ordering as ScheduleComparator, applied here to StopTime
            // departure times.
            return rhsTime > lhsTime? -1: lhsTime == rhsTime? 0: 1;
        }
    }

}
