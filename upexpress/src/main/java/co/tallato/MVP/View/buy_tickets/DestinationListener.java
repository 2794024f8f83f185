package co.tallato.MVP.View.buy_tickets;

import android.widget.AdapterView;

import co.tallato.sdk.Api.buy_tickets.Venue;

import java.util.ArrayList;

/**
 * Listener of the destination spinner. It is told each new origin, so it can offer every other
 * venue as a destination.
 */
public interface DestinationListener extends AdapterView.OnItemSelectedListener {

    void handleOriginSelection(Venue selectedOrigin, ArrayList<Venue> originVenues);
}
