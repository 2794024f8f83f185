package de.talnolor.history.provider;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestListener;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.RequestSource;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.request.stationboard.StationBoardRequestListener;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.input.location.AddressPickCallback;

/**
 * Puts a chosen location into a station board request as its direction, and tells the request's
 * holder and the change listener (if any).
 */
public class LocationSelectionHandler implements HistoryProvider, AddressPickCallback {
    final AppEnvironment environment;
    final TalnolorFragment fragment;
    final StationBoardRequestListener requestHolder;
    final RequestListener changeListener;

    public LocationSelectionHandler(AppEnvironment environment, TalnolorFragment fragment,
                                    StationBoardRequestListener requestHolder, RequestListener changeListener) {
        this.environment = environment;
        this.fragment = fragment;
        this.requestHolder = requestHolder;
        this.changeListener = changeListener;
    }

    @Override
    public void select(Location2 location, int requestCode) {
        RequestParams params = requestHolder.getRequestParams();
        if (params == null || location == null) {
            return;
        }
        StationBoardRequest request = (StationBoardRequest) params;
        request.setDirections(new Location2[] { location });
        requestHolder.onRequestChanged(request);
        if (changeListener != null) {
            changeListener.execute(RequestSource.LAST_LOCATION);
        }
    }

    /**
     * A location picked in a search screen is taken like one chosen from the history, and the
     * screen shows again.
     */
    @Override
    public void onLocationPicked(Location2 location, int requestCode) {
        select(location, requestCode);
        environment.getApp().showScreen(fragment, null, 9);
    }
}
