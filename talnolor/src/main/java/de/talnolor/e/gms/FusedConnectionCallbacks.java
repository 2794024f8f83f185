package de.talnolor.e.gms;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * One listener for both connection outcomes; each one drains the provider's pending queue.
 */
class FusedConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    final FusedLocationProvider provider;

    FusedConnectionCallbacks(FusedLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onConnected(Bundle bundle) {
        provider.startPendingRequests();
    }

    /**
     * A suspension leaves queued and registered requests untouched.
     */
    @Override
    public void onConnectionSuspended(int i) {
        // do nothing
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // to unblock pending requests we still call startPendingRequests() although there may not
        // be an active connection
        provider.startPendingRequests();
    }

}
