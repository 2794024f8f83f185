/*
 * Keeps the rows as plain strings in a list that backs an ArrayAdapter. setJourney, setSection,
 * setConnection and showError clear that list and refill it, then updateViews tells the adapter
 * and switches between progress, message and rows. These setters may run before the view exists.
 * In that case updateViews does nothing, and onCreateView applies the stored state once the views
 * are found.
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
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Journey;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopSequence;
import de.talnolor.data.request.RequestError;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ErrorMessageResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The list part of a ScreenContainer: one row per stop with its arrival and departure time (for a
 * whole connection: one row per section). Swiping down or "refresh" loads it again.
 */
public class JourneyStopsScreen extends TalnolorFragment {

    final ScreenContainer container;
    /**
     * The adapter holds this very list, so it is changed in place and never replaced; otherwise
     * notifyDataSetChanged would not see the new rows.
     */
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView messageView;
    private ProgressBar progress;
    /**
     * Text shown in place of the rows; null hides the message view.
     */
    private String message;
    private boolean loading;

    public JourneyStopsScreen(AppEnvironment env, ScreenContainer container) {
        super(env);
        this.container = container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_journey_stops, group, false);
        ListView list = (ListView) view.findViewById(R.id.list_journey_stops);
        messageView = (TextView) view.findViewById(R.id.text_journey_message);
        progress = (ProgressBar) view.findViewById(R.id.progress_journey);
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        updateViews();
        return view;
    }

    boolean isEmpty() {
        return rows.isEmpty();
    }

    void setLoading(boolean loading) {
        this.loading = loading;
        updateViews();
    }

    /**
     * Loads the content of the container again.
     */
    void refresh() {
        container.load();
    }

    boolean canShowMap() {
        return container.journey != null;
    }

    void showError(RequestError error) {
        rows.clear();
        // The rows are cleared, so the error message is all that is shown.
        message = ErrorMessageResolver.formatErrorInfo(container.getContext(), error);
        updateViews();
    }

    void setJourney(Journey journey) {
        rows.clear();
        message = null;
        StopSequence stops = journey.getStopSequence();
        if (stops != null) {
            // The stop times are combined with the date of the stop sequence, or with today's date
            // if the sequence has none.
            int date = stops.getDate() != null ? stops.getDate().getDate() : new DateTime().getDate();
            for (int i = 0; i < stops.getStopCount(); i++) {
                // The first stop gets no arrival time and the last stop no departure time.
                rows.add(formatStop(stops.getStop(i), date, i == 0, i == stops.getStopCount() - 1));
            }
        }
        // A journey without stops shows a message instead of an empty list.
        if (rows.isEmpty()) {
            message = container.getContext().getString(R.string.haf_no_stops);
        }
        updateViews();
    }

    void setSection(ConnectionSection section) {
        rows.clear();
        message = null;
        // Section times are always combined with today's date.
        int date = new DateTime().getDate();
        for (int i = 0; i < section.getStopCount(); i++) {
            rows.add(formatStop(section.getStop(i), date, i == 0, i == section.getStopCount() - 1));
        }
        if (rows.isEmpty()) {
            // A section without intermediate stops still shows two rows, its departure and its
            // arrival.
            rows.add(formatStop(section.getDeparture(), date, true, false));
            rows.add(formatStop(section.getArrival(), date, false, true));
        }
        updateViews();
    }

    void setConnection(Connection2 connection) {
        rows.clear();
        message = null;
        int date = connection.getDate() != null ? connection.getDate().getDate() : new DateTime().getDate();
        for (int i = 0; i < connection.getSectionCount(); i++) {
            ConSection part = connection.getSection(i);
            // Only a ConnectionSection has a label; other parts get a row without a name line.
            String name = part instanceof ConnectionSection ? ((ConnectionSection) part).getLabelText() : null;
            // Each part becomes one multi-line row: the departure line, then the arrival line.
            String row = formatStop(part.getDeparture(), date, true, false) + "\n" + formatStop(part.getArrival(), date, false, true);
            rows.add(name != null ? name + "\n" + row : row);
        }
        updateViews();
    }

    private static String formatStop(ProductInfo stop, int date, boolean first, boolean last) {
        StringBuilder text = new StringBuilder();
        // A negative time leaves that part out. A middle stop with both times gives "arrival /
        // departure  name"; a first stop gives "departure  name".
        if (!first && stop.getArrivalTime() >= 0) {
            text.append(new DateTime(date, stop.getArrivalTime()).format());
        }
        if (!last && stop.getDepartureTime() >= 0) {
            if (text.length() > 0) {
                text.append(" / ");
            }
            text.append(new DateTime(date, stop.getDepartureTime()).format());
        }
        if (stop.getLocation() != null && stop.getLocation().getName() != null) {
            text.append("  ").append(stop.getLocation().getName());
        }
        return text.toString();
    }

    private void updateViews() {
        // Before onCreateView the views are null; the stored rows and message are shown once the
        // views exist.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The message is hidden while loading, so only the progress bar shows.
        messageView.setVisibility(!loading && message != null ? View.VISIBLE : View.GONE);
        messageView.setText(message);
    }
}
