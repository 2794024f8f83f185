/*
 * Shows a list of locations by name and hands the tapped one to a callback together with a request
 * code. The locations come either from setLocations or from searchMatches, which marks the list as
 * loading and starts a LocationMatchTask on a new thread; that task gives its result back through
 * setLocations. Both paths only change fields and then post a LocationListUpdater to the UI
 * thread, where updateViews rebuilds the adapter and sets the progress bar and the empty text from
 * loading and errorText.
 */
package de.talnolor.ui.lookup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.input.location.AddressPickCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists locations to choose from: given ones, or the matches of a search for a location's name.
 * The chosen location goes to the listener with the request code, and the calling screen is shown
 * again.
 */
public class LocationListScreen extends TalnolorFragment {

    final AppEnvironment app;
    TalnolorFragment parent;
    AddressPickCallback listener;
    int requestCode;

    /**
     * Source of the rows: updateViews copies the names into the adapter in this order, and pick
     * indexes this list by row position.
     */
    final List<Location2> locations = new ArrayList<Location2>();
    private ArrayAdapter<String> adapter;
    private ProgressBar progress;
    private TextView emptyView;
    private View rootView;
    /**
     * True between searchMatches and setLocations; while set, the progress bar shows and the empty
     * text is hidden.
     */
    boolean loading;
    /**
     * Error message of a failed search, set by the match task; null falls back to the no-locations
     * text. searchMatches clears it, setLocations does not.
     */
    String errorText;

    public LocationListScreen(AppEnvironment app, TalnolorFragment parent, AddressPickCallback listener, int requestCode) {
        super(app);
        this.app = app;
        this.parent = parent;
        this.listener = listener;
        this.requestCode = requestCode;
        setTitle(app.getContext().getString(R.string.haf_title_location_select));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept, so the adapter and its rows survive the screen being
        // shown again; a kept view still attached to an old parent is detached first, because a
        // view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.haf_screen_location_list, container, false);
            ListView list = (ListView) rootView.findViewById(R.id.list_locations);
            progress = (ProgressBar) rootView.findViewById(R.id.progress_location_list);
            emptyView = (TextView) rootView.findViewById(R.id.text_location_list_empty);
            adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
            list.setAdapter(adapter);
            list.setOnItemClickListener(new LocationListClickListener(this));
            // Fills the new adapter from any locations set before the view existed.
            updateViews();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    public void setLocations(List<Location2> locations) {
        this.locations.clear();
        if (locations != null) {
            this.locations.addAll(locations);
        }
        this.loading = false;
        // This runs on the search thread too, so the views are touched only in the posted
        // runnable.
        runOnUiThread(new LocationListUpdater(this));
    }

    /**
     * Searches the locations matching the name of the given one and lists them.
     */
    void searchMatches(Location2 location) {
        this.loading = true;
        this.errorText = null;
        runOnUiThread(new LocationListUpdater(this));
        JourneyRequest request = new JourneyRequest();
        request.setOrigin(location);
        // The search runs off the UI thread; the request carries the given location only as its
        // origin.
        new Thread(new LocationMatchTask(this, request)).start();
    }

    /**
     * Called on the UI thread after the list changed.
     */
    void updateViews() {
        // Before onCreateView no adapter exists; the rows are filled when the view is built.
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (Location2 location : locations) {
            adapter.add(location.getName());
        }
        adapter.notifyDataSetChanged();
        if (progress != null) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (emptyView != null) {
            // E.g. loading false with zero locations shows the empty text; loading true hides it
            // whatever the count.
            emptyView.setVisibility(!loading && locations.isEmpty() ? View.VISIBLE : View.GONE);
            emptyView.setText(errorText != null ? errorText : getContext().getString(R.string.haf_no_locations_found));
        }
    }

    final void pick(int position) {
        // A position outside the list does nothing at all: no screen change and no callback.
        if (position < 0 || position >= locations.size()) {
            return;
        }
        Location2 location = locations.get(position);
        if (parent != null) {
            // The calling screen is shown again first, then the callback gets the location; each
            // step is skipped when its target is null.
            app.getApp().showScreen(parent, this, 9);
        }
        if (listener != null) {
            listener.onLocationPicked(location, requestCode);
        }
    }
}
