package de.talnolor.home.homescreen;

import android.view.View;

/**
 * Shows the state of a nearby departures card: the departures when they are there, else the
 * loading indicator or the error text.
 */
class ShowDeparturesResult implements Runnable {
    final NearbyDeparturesFragment fragment;
    final boolean ready;
    final String errorMsg;

    ShowDeparturesResult(NearbyDeparturesFragment fragment, boolean ready, String errorMsg) {
        this.fragment = fragment;
        this.ready = ready;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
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
