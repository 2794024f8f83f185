package de.talnolor.requestinput.location;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestListener;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.RequestSource;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.request.stationtable.StationTableRequestHolder;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.history.provider.HistoryProvider;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.input.location.LocationInputHandler;

/**
 * The station input of a request screen with one location: whatever field a location comes for
 * (search, nearby stations, history), it becomes the station of the request. A set station is
 * told to the change listener as LAST_LOCATION, a cleared one as ANY; while updating, once at the
 * end.
 */
public class LocationInputHelper implements AddressPickCallback, HistoryProvider, LocationInputHandler {

    private final AppEnvironment app;
    private final TalnolorFragment screen;
    private final StationTableRequestHolder holder;
    private final RequestListener changeListener;
    private boolean updating;
    private boolean changed;

    /**
     * @param screen the request screen, which is also the holder of the request
     */
    public LocationInputHelper(AppEnvironment app, TalnolorFragment screen, StationTableRequestHolder holder,
                               RequestListener changeListener) {
        this.app = app;
        this.screen = screen;
        this.holder = holder;
        this.changeListener = changeListener;
    }

    @Override
    public void setUpdating(boolean updating) {
        this.updating = updating;
        if (!updating && changed) {
            notifyChange();
        }
    }

    @Override
    public void setLocation(Location2 location, int field) {
        RequestParams params = holder.getRequestParams();
        if (params == null) {
            return;
        }
        params.setStartLocation(location);
        // the holder hands out copies, so the changed request goes back
        if (params instanceof StationBoardRequest) {
            holder.setRequest((StationBoardRequest) params);
        }
        changed = true;
        if (!updating) {
            notifyChange();
        }
    }

    @Override
    public void onLocationPicked(Location2 location, int requestCode) {
        if (location != null) {
            setLocation(location, requestCode);
        }
        // the location search gives way to the form again
        if (screen != null) {
            app.getApp().showScreen(screen, null, 9);
        }
    }

    @Override
    public void select(Location2 location, int requestCode) {
        if (location != null) {
            setLocation(location, requestCode);
        }
    }

    private void notifyChange() {
        changed = false;
        if (changeListener != null) {
            RequestParams params = holder.getRequestParams();
            changeListener.onRequestChanged(params != null && params.getStartLocation() != null
                    ? RequestSource.LAST_LOCATION : RequestSource.ANY);
        }
    }
}
