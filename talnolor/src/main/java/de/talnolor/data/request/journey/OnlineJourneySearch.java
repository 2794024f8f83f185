/*
 * Each call to start hands a new HciJourneyTask for this search to the executor. The context is
 * kept in a field that the package can see.
 */
package de.talnolor.data.request.journey;

import android.content.Context;

/**
 * Searches the locations at the HCI server.
 */
public class OnlineJourneySearch extends JourneySearch {

    final Context context;

    public OnlineJourneySearch(Context context, JourneyRequest... requests) {
        super(requests);
        this.context = context;
    }

    @Override
    public void start() {
        getExecutor().execute(new HciJourneyTask(this));
    }
}
