/*
 * Shows a list of journeys, one text row each, and opens the course of a tapped journey in a
 * ScreenContainer. The constructor copies the given journeys into its own list, so later changes
 * to the caller's list do not alter the rows. onCreateView builds the rows in the same order as
 * that list, and taps go to a JourneyClickListener holding this screen. open takes a row position
 * and indexes the same list.
 */
package de.talnolor.ui.lookup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Journey;
import de.talnolor.framework.TalnolorFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists journeys (train runs) by name and destination. A tap shows the course of the journey.
 */
public class JourneysScreen extends TalnolorFragment {

    final TalnolorFragment parent;
    final List<Journey> journeys = new ArrayList<Journey>();

    public JourneysScreen(AppEnvironment env, TalnolorFragment parent, List<Journey> journeys) {
        super(env);
        this.parent = parent;
        if (journeys != null) {
            // A null list leaves the screen empty, and the empty hint is then shown.
            this.journeys.addAll(journeys);
        }
        setTitle(env.getContext().getString(R.string.haf_title_journeys));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_journeys, container, false);
        List<String> rows = new ArrayList<String>();
        for (Journey journey : journeys) {
            String destination = journey.getDestination();
            // A journey without destination shows only its name; e.g. name "X 1" with destination
            // "Bonn" gives "X 1 → Bonn".
            rows.add(destination != null ? journey.getName() + " \u2192 " + destination : journey.getName());
        }
        ListView list = (ListView) view.findViewById(R.id.list_journeys);
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new JourneyClickListener(this));
        TextView empty = (TextView) view.findViewById(R.id.text_journeys_empty);
        // The hint shows only when there are zero journeys, so an empty list never shows as a
        // blank screen.
        empty.setVisibility(journeys.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    final void open(int position) {
        // Rows and journeys share their order, so position picks the tapped journey; null means no
        // stop is given to the container.
        ScreenContainer container = new ScreenContainer(talnolorContext, this, journeys.get(position), null);
        talnolorContext.getApp().showScreen(container, this, 7);
    }
}
