/*
 * List adapter for events that builds one EventView per event and keeps it in a cache keyed by the
 * Place. Cached views are reused until clear drops both the list and the cache. Progress and
 * message changes are posted to the main thread, so they can be called from background work such
 * as EventLoadTask.
 */
package de.talnolor.ui.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.data.Place;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.view.EmptyAdapterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventListAdapter extends CustomListAdapter {
    private List<Place> events;
    private Context context;
    /**
     * Views are found by the Place key, so a repeated Place reuses its cached view.
     */
    private Map<Place, EventView> viewCache = new HashMap<>();
    EmptyAdapterView emptyView;

    public EventListAdapter(Context context) {
        this.context = context;
        emptyView = new EmptyAdapterView(context);
        emptyView.setText(context.getString(R.string.haf_no_event_found));
        emptyView.setProgressMode(false);
    }

    @Override
    public int getCount() {
        // A null list, the state after clear or before setEvents, counts as empty.
        return events == null ? 0 : events.size();
    }

    @Nullable
    @Override
    public View getEmptyView(ViewGroup parent) {
        return emptyView;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        Place event = events.get(position);

        EventView eventView = viewCache.get(event);
        if (eventView == null) {
            eventView = new EventView(context);
            eventView.setEvent(events.get(position));
            viewCache.put(event, eventView);
        }

        return eventView;
    }

    public void setEvents(List<Place> events) {
        this.events = events;
    }

    /**
     * The cache is emptied too, so views for events from an earlier load are not kept.
     */
    public void clear() {
        events = null;
        viewCache.clear();
    }

    public void showProgress(boolean progress) {
        // Posting to the main looper lets this be called from any thread; the change runs on a
        // later main-thread pass, not right away.
        new Handler(Looper.getMainLooper()).post(new ProgressRunnable(this, progress));
    }

    public void showMessage(String message) {
        new Handler(Looper.getMainLooper()).post(new MessageRunnable(this, message));
    }
}
