/*
 * Serves locations from the Play services fused API as a single LocationService per process.
 * getInstance returns null when there is no context or when the availability check gives anything
 * but SUCCESS; otherwise it builds one provider on the application context. Activating connects
 * the GoogleApiClient, and its connection callbacks then call startPendingRequests. Requests that
 * start while the client is still connecting wait in pendingRequests until that attempt ends. The
 * provider counts as running only while the client is connected.
 */
package de.talnolor.e.gms;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.geo.LocationFix;
import de.talnolor.geo.LocationRequest2;
import de.talnolor.geo.LocationService;
import de.talnolor.geo.PlatformLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FusedLocationProvider extends LocationService {

    private static FusedLocationProvider instance = null;

    /**
     * This list is guarded by its own monitor, not the provider's: FusedLocationRequest adds to it
     * and startPendingRequests drains it, each while holding this list.
     */
    List<FusedLocationRequest> pendingRequests = new ArrayList<>();
    private FusedConnectionCallbacks callbacks = new FusedConnectionCallbacks(this);

    GoogleApiClient client;

    private FusedLocationProvider(Context context) {
        super(context);

        client = new GoogleApiClient.Builder(context)
                        .addConnectionCallbacks(callbacks)
                        .addOnConnectionFailedListener(callbacks)
                        .addApi(LocationServices.API)
                        .build();
    }

    public static FusedLocationProvider getInstance(Context context) {
        if (context == null) {
            return null;
        }
        // obtain the application context
        Context appContext = context.getApplicationContext();

        if (!isPlayServicesAvailable(appContext)) {
            return null;
        }

        // create a new instance if none exists
        synchronized (FusedLocationProvider.class) {
            // Only the first successful call creates the provider; later callers with other
            // contexts get the same instance, bound to the first application context.
            if (instance == null) {
                instance = new FusedLocationProvider(appContext);
            }
        }

        return instance;
    }

    private static boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        return apiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    @Override
    protected synchronized void onActivate() {
        // Without GPS availability the client is left unconnected, so shouldRun stays false.
        if(!isGpsAvailable()) {
            return;
        }

        client.connect();
    }

    @Override
    protected synchronized void onDeactivate() {
        // Disconnects a client that is connected or still connecting.
        if(!shouldRun() && !client.isConnecting()) {
            return;
        }

        client.disconnect();
    }

    @Override
    protected synchronized boolean shouldRun() {
        return client.isConnected();
    }

    @Override
    public synchronized LocationFix getCurrentFix() {
        // Returns null unless the client is connected and GPS is available; getLastLocation may
        // itself return null when no fix is known.
        if(!shouldRun() || !isGpsAvailable()) {
            return null;
        }

        Location location = LocationServices.FusedLocationApi.getLastLocation(client);
        if(location != null) {
            return new PlatformLocation(location);
        }

        return null;
    }

    @Override
    protected LocationRequest2 createRequest(LocationCriteria criteria) {
        return new FusedLocationRequest(this, criteria);
    }

    /**
     * Starts and clears all requests that were queued while the client was connecting.
     * Called once the connection attempt has succeeded or failed.
     */
    final void startPendingRequests() {
        // Each queued request runs start again, now that the connection attempt is over. A
        // connected client lets the request proceed; otherwise, unless the client is still
        // connecting, the request gets ERR_NO_SERVICE. The list is cleared afterwards.
        synchronized (pendingRequests) {
            Iterator<FusedLocationRequest> iter = pendingRequests.iterator();
            while (iter.hasNext()) {
                FusedLocationRequest request = iter.next();
                request.start();
            }

            pendingRequests.clear();
        }
    }
}
