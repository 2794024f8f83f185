package de.talnolor.widget.utils;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.app.permission.LocationDialogHelper;
import de.talnolor.data.Location2;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.geo.AccuracyUnit;
import de.talnolor.geo.LocationFix;
import de.talnolor.geo.LocationService;
import de.talnolor.net.Cipher;
import de.talnolor.net.CancelToken;
import de.talnolor.net.RequestHelper;
import de.talnolor.utils.LocationUtil;

import java.util.List;

/**
 * Utility class to find the nearest stations for a given position
 */
public class PositionFinder {
    // current location update
    LocationCriteria locator;
    /**
     * Written by PositionListener on the location thread and read here after lock.wait() returns.
     */
    LocationFix lastLocation;
    ErrorCode lastError;

    final Context context;
    final LocationService locationManager;
    final NearbyDeparturesStore store;
    /**
     * Monitor the listener notifies on a fix, on readiness or on a final error.
     */
    final Object lock;

    public PositionFinder(Context context, LocationService locationManager, NearbyDeparturesStore store) {
        this.context = context;
        this.locationManager = locationManager;
        this.store = store;
        lock = new Object();
    }

    /**
     * Fetches the nearby stations around the user's current position from the server.
     *
     * @return A LocationStatus instance which contains the error code if applicable
     */
    public LocationStatus locate() {
        LocationStatus status;
        // Reset so that an error from an earlier run does not decide this run's status.
        lastError = ErrorCode.NONE;
        status = awaitPosition();
        if (status == LocationStatus.POSITION_FOUND) {
            status = queryNearbyStations(lastLocation);
        }
        return status;
    }

    /**
     * Awaits a fix to the current position
     *
     * @return LocationStatus indicating POSITION_FOUND, POSITION_INACCURATE or MISSING_PERMISSION
     */
    private LocationStatus awaitPosition() {
        LocationStatus result;
        // Cleared so that an old fix cannot pass isAccurate() when the wait ends without a new
        // one.
        lastLocation = null;
        if (new LocationDialogHelper(context).hasPermissions()) {
            try {
                // block the calling thread until a new position or an error is available; the
                // task starts under the lock, so its notify cannot come before the wait
                synchronized (lock) {
                    new Thread(new PositionFinderTask(this)).start();
                    lock.wait();
                }
            } catch (Exception e) {
                // Ignored
            }
            // An interrupted wait also ends here. With no new fix, the result is
            // POSITION_INACCURATE.
            if (isAccurate()) {
                result = LocationStatus.POSITION_FOUND;
            } else {
                result = LocationStatus.POSITION_INACCURATE;
            }
        } else {
            result = LocationStatus.MISSING_PERMISSION;
        }
        return result;
    }

    /**
     * Queries the server for nearby stations using the given position
     *
     * @param location found location fix
     * @return LocationStatus indicating RESULT_OK, NO_DATA, INET_ERROR, ERROR or POSITION_INACCURATE
     */
    private LocationStatus queryNearbyStations(LocationFix location) {
        LocationStatus status;
        if (location != null && location.getPosition() != null) {
            JourneyRequest request = new JourneyRequest();
            // journey request starting at the found coordinates
            int lat = location.getPosition().getLatitude();
            int lon = location.getPosition().getLongitude();
            Location2 currentPosition = new Location2("current");
            currentPosition.setLongitude(lon);
            currentPosition.setLatitude(lat);
            currentPosition.setType(LocationUtil.TYPE_CURRENT_POSITION);
            currentPosition.setStation(true);
            request.setOrigin(currentPosition);
            request.setFlags(2);

            if (AppSettings.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_SHOW_STATION_SWITCH", true)) {
                // we need to retrieve a larger set of locations for the station switch
                request.setPageIndex(25);
            } else {
                request.setPageIndex(1);
            }

            // initialize a cancel token using the context
            CancelToken token = Cipher.create(context);
            // and set a lower timeout for our purpose
            token.setTimeout(5000);
            // NearbyRequestCallback stores received data and records lastError while this call
            // runs, so the status checks below read its results.
            List responses = RequestHelper.fetchAll(
                    context,
                    token,
                    new NearbyRequestCallback(this),
                    request);

            // update current position
            store.setPosition(location.getPosition());

            // Any response wins over a recorded error. DEVICE_OFFLINE comes from onFailure and
            // maps to INET_ERROR. The position is stored whatever the outcome.
            if (responses != null && responses.size() > 0) {
                status = LocationStatus.RESULT_OK;
            } else if (lastError.equals(ErrorCode.DEVICE_OFFLINE)) {
                status = LocationStatus.INET_ERROR;
            } else if (!lastError.equals(ErrorCode.NONE)) {
                status = LocationStatus.ERROR;
                // Enum constants are single shared instances, so ERROR keeps this code for every
                // later reader until it is set again.
                status.setRequestError(lastError);
            } else {
                status = LocationStatus.NO_DATA;
            }
        } else {
            status = LocationStatus.POSITION_INACCURATE;
        }
        return status;
    }

    /**
     * Indicates whether the last location fix is accurate enough: a binary accuracy has to be set,
     * an accuracy in meters has to lie inside the configured range.
     */
    private boolean isAccurate() {
        // With the default limit of 1000, a fix accurate to 800 m passes and one of 1200 m fails.
        return lastLocation != null &&
                (lastLocation.getAccuracyUnit() == AccuracyUnit.BINARY && lastLocation.getAccuracy() != 0
                        || lastLocation.getAccuracyUnit() == AccuracyUnit.METERS && lastLocation.getAccuracy() <= AppSettings.getInstance().getInt("WIDGET_NEARBY_DEPARTURES_REQUIRED_ACCURACY", 1000));
    }
}
