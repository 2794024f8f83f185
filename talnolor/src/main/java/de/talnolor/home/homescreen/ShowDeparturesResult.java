package de.talnolor.home.homescreen;

import android.view.View;

import de.talnolor.data.StopTable;

/**
 * Shows the state of a nearby departures card: the departures when they are there, else the
 * loading indicator or the error text.
 */
class ShowDeparturesResult implements Runnable {
    final NearbyDeparturesFragment fragment;
    final boolean ready;
    final String errorMsg;
    final StopTable table;

    ShowDeparturesResult(NearbyDeparturesFragment fragment, boolean ready, String errorMsg) {
        this(fragment, ready, errorMsg, null);
    }

    /**
     * Puts the departures of the table into the list (on the UI thread, as the list needs), then
     * shows them.
     */
    ShowDeparturesResult(NearbyDeparturesFragment fragment, boolean ready, String errorMsg, StopTable table) {
        this.fragment = fragment;
        this.ready = ready;
        this.errorMsg = errorMsg;
        this.table = table;
    }

    @Override
    public void run() {
        if (table != null) {
            fragment.departuresAdapter.setData(table);
        }
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }
        boolean hasDepartures = ready && fragment.departuresAdapter.getCount() > 0;
        if (fragment.departuresList != null) {
            fragment.departuresList.setVisibility(hasDepartures ? View.VISIBLE : View.GONE);
        }
        if (fragment.noListLayout != null) {
            fragment.noListLayout.setVisibility(hasDepartures ? View.GONE : View.VISIBLE);
        }
        if (fragment.errorText != null) {
            String text = errorMsg;
            if (text == null && ready && !hasDepartures) {
                text = fragment.appContext.getContext().getString(de.talnolor.android.R.string.haf_no_departures);
            }
            fragment.errorText.setText(text);
            fragment.errorText.setVisibility(text != null ? View.VISIBLE : View.GONE);
        }
        fragment.departuresAdapter.notifyDataSetChanged();
    }
}
