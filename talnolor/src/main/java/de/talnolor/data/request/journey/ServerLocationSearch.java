package de.talnolor.data.request.journey;

import android.content.Context;

/**
 * Resolves a location at the server.
 */
public class ServerLocationSearch extends OnlineJourneySearch {

    public ServerLocationSearch(Context context, JourneyRequest request) {
        super(context, request);
    }
}
