package de.talnolor.handler.history;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestListener;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.RequestSource;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.handler.search.SearchSource;
import de.talnolor.history.provider.HistoryProvider;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.input.location.LocationInputHandler;

/**
 * Puts locations into the start (field 100), target (200) or via (300) of the connection request
 * form, whether they come from the location search, the map, the history or the current position.
 * Locations from the history go into the selected field; once the start is filled the target is
 * selected. Each change is told to the request listener, as LAST_LOCATION once start and target
 * are both set.
 */
public class HistoryHandler implements HistoryProvider, AddressPickCallback, LocationInputHandler {

    private static final int FIELD_START = 100;
    private static final int FIELD_TARGET = 200;
    private static final int FIELD_VIA = 300;

    private final AppEnvironment app;
    private final TalnolorFragment screen;
    private final SearchSource source;
    private final RequestListener requestListener;

    private int selectedField = FIELD_START;
    private boolean updating;
    private boolean changed;

    /**
     * @param screen the form's screen, which is also its search source
     */
    public HistoryHandler(AppEnvironment app, TalnolorFragment screen, SearchSource source, RequestListener requestListener) {
        this.app = app;
        this.screen = screen;
        this.source = source;
        this.requestListener = requestListener;
    }

    public int getSelectedField() {
        return selectedField;
    }

    public void setPosition(int field) {
        this.selectedField = field;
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
        RequestParams params = source.getParams();
        if (!(params instanceof ConnectionRequest)) {
            return;
        }
        ConnectionRequest connection = (ConnectionRequest) params;
        switch (field) {
            case FIELD_START:
                connection.setStartLocation(location);
                break;
            case FIELD_TARGET:
                connection.setTarget(location);
                break;
            case FIELD_VIA:
                connection.setViaLocation(0, location);
                break;
            default:
                return;
        }
        // the field after a filled start is the target
        selectedField = field == FIELD_START && location != null ? FIELD_TARGET : field;
        source.setConnection(connection instanceof ConnectionRequestParams
                ? (ConnectionRequestParams) connection : new ConnectionRequestParams(connection));
        changed = true;
        if (!updating) {
            notifyChange();
        }
    }

    /**
     * Sets the start, or clears it with null.
     */
    public void selectLocation(Location2 location) {
        setLocation(location, FIELD_START);
    }

    /**
     * The current position as location of the given field.
     */
    public void setCurrentLocation(Location2 position, int field) {
        if (position != null) {
            setLocation(position, field);
        }
    }

    @Override
    public void select(Location2 location, int requestCode) {
        if (location != null) {
            setLocation(location, selectedField);
        }
    }

    @Override
    public void onLocationPicked(Location2 location, int requestCode) {
        if (location != null) {
            setLocation(location, requestCode);
        }
        // the picking screen (location search, map) gives way to the form again
        if (screen != null) {
            app.getApp().showScreen(screen, null, 9);
        }
    }

    private void notifyChange() {
        changed = false;
        if (requestListener == null) {
            return;
        }
        RequestParams params = source.getParams();
        boolean complete = params instanceof ConnectionRequest && params.getStartLocation() != null
                && ((ConnectionRequest) params).getTarget() != null;
        requestListener.onRequestChanged(complete ? RequestSource.LAST_LOCATION : RequestSource.ANY);
    }
}
