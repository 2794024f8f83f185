/*
 * RecyclerView adapter that shows one row per group of passes and reports taps through
 * TripClickListener. Each row is a list of WrappedPass produced by PassOrganizerByZone, and its
 * title is the event name taken from the first pass's first pass event. addCloudPasses merges new
 * passes with the rows already shown. addLocalPasses fills the list only while it is empty, and
 * clear empties it; each of these notifies the view.
 */
package co.tallato.upexpress.MVP.View.use_tickets.rec_view;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.use_tickets.organizers.PassOrganizerByZone;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.sdk.Event;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassEvent;
import co.tallato.sdk.Passes;
import co.tallato.upexpress.R;

import java.util.ArrayList;

public class SelectTripAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * One entry per displayed row; each inner list needs at least one pass, which in turn needs at
     * least one pass event, for binding to work.
     */
    private final ArrayList<ArrayList<WrappedPass>> passes = new ArrayList<>();
    private final String TAG = getClass().getSimpleName();
    /**
     * A no-op default, so listener is never null even when the constructor receives null.
     */
    private TripClickListener listener = new TripClickListener() {
        @Override
        public void onTripClicked(@Nullable final String passEventName) {

        }
    };

    public SelectTripAdapter(@Nullable final TripClickListener listener) {
        if (listener != null)
            this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.select_trip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String eventName;
        // Position indexes passes directly, one row per inner list.
        final ArrayList<WrappedPass> wrappedPasses = passes.get(position);
        eventName = getPassEventName(wrappedPasses);
        Log.d(TAG, "SelectTripAdapter.onBindViewHolder pass venue name: " + eventName);
        holder.tripTitle.setText(eventName);
        Pass pass = wrappedPasses.get(0).getPass();
        // The spoken description is built from the origin_name and destination_name attributes of
        // the row's first pass.
        holder.tripTitle.setContentDescription(pass.getAttribute("origin_name") + " to and from " + pass.getAttribute("destination_name"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Log.d(TAG, "SelectTripAdapter.onClick() called with event = [" + eventName + "]");
                // The event name is read again from the captured row when the tap happens.
                listener.onTripClicked(getPassEventName(wrappedPasses));
            }
        });
    }

    /**
     * Follows the same first pass, first pass event chain as getPassEventName, but returns the
     * event's venue name.
     */
    private String getPassVenueName(ArrayList<WrappedPass> wrappedPasses) {
        final Pass pass = wrappedPasses.get(0).getPass();
        final ArrayList<PassEvent> passEvents = pass.getPassEvents();
        final PassEvent passEvent = passEvents.get(0);
        final Event event = passEvent.getEvent();
        return event.getVenueName();
    }

    @Nullable
    private String getPassEventName(ArrayList<WrappedPass> wrappedPasses) {
        // ArrayList.get(0) throws IndexOutOfBoundsException if the row or its pass events are
        // empty.
        final Pass pass = wrappedPasses.get(0).getPass();
        final ArrayList<PassEvent> passEvents = pass.getPassEvents();
        final PassEvent passEvent = passEvents.get(0);
        final Event event = passEvent.getEvent();
        return event.getName();
    }

    @Override
    public int getItemCount() {
        return passes != null ? passes.size() : 0;
    }

    public void addCloudPasses(ArrayList<Pass> cloudPasses) {
        for (Pass pass : cloudPasses) {
            Log.d(TAG, "addCloudPasses: " + pass.getPassEvents().get(0).getEvent().getName());
        }
        // A fresh organizer receives the new cloud passes first and then every existing row, so
        // the rows it returns replace the whole list with the merged result.
        PassOrganizerByZone passOrganizerByZone = new PassOrganizerByZone();
        passOrganizerByZone.add(new Passes(cloudPasses, null));
        for (ArrayList<WrappedPass> pass : passes) {
            passOrganizerByZone.add(pass);
        }
        // Cleared only after the old rows have been handed to the organizer.
        passes.clear();
        passes.addAll(passOrganizerByZone.getRowedObjects());
        Log.d(TAG, "addCloudPasses: " + passes.size());

        notifyDataSetChanged();
    }

    public void addLocalPasses(ArrayList<Pass> local_passes) {
        // Local passes are only shown while nothing else is loaded
        if (passes == null || passes.size() <= 0) {
            PassOrganizerByZone passOrganizerByZone = new PassOrganizerByZone();
            passOrganizerByZone.add(new Passes(local_passes, null));
            passes.addAll(passOrganizerByZone.getRowedObjects());
            notifyDataSetChanged();
        }
    }

    public void clear() {
        passes.clear();
        notifyDataSetChanged();
    }

    public interface TripClickListener {
        void onTripClicked(@Nullable final String passEventName);
    }
}
