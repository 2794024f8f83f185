/*
 * Picks how a departure request runs: create reads the app's search method and builds an offline
 * request only when it is OFFLINE, and an online one for any other method. The other factories fix
 * the mode directly.
 */
package de.talnolor.data.request.stationboard;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.app.SearchMethod;

/**
 * Creates the departure request that fits the search method of the app.
 */
public class DepartureRequests {

    public static DepartureRequest create(Context context, StationBoardRequest request) {
        // A null search method does not equal OFFLINE, so it falls through to the online request.
        if (AppSettings.getInstance().getSearchMethod() == SearchMethod.OFFLINE) {
            return createOfflineRequest(context, request);
        }
        return createOnlineRequest(context, request);
    }

    public static DepartureRequest createRequest(Context context, StationBoardRequest request) {
        return create(context, request);
    }

    public static DepartureRequest createOnlineRequest(Context context, StationBoardRequest request) {
        return new DepartureRequest(context, request, false);
    }

    public static DepartureRequest createOfflineRequest(Context context, StationBoardRequest request) {
        return new DepartureRequest(context, request, true);
    }
}
