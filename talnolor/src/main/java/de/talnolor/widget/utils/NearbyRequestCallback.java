package de.talnolor.widget.utils;

import android.content.Intent;

import de.talnolor.app.RequestException;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;

/**
 * Processes the result of a request for nearby stations
 */
class NearbyRequestCallback implements RequestCallback {
    final PositionFinder owner;

    NearbyRequestCallback(PositionFinder owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void onException(RequestError requestError) {
        // Recorded for PositionFinder.queryNearbyStations, which turns it into a LocationStatus.
        owner.lastError = requestError.getErrorCode();
    }

    @Override
    public void onFailure(RequestException e) {
        // Every RequestException is treated as offline and ends as INET_ERROR.
        owner.lastError = ErrorCode.DEVICE_OFFLINE;
    }

    @Override
    public void onComplete() {
        // nothing to do here
    }

    @Override
    public void onCancel() {
        // nothing to do here
    }

    @Override
    public void onData(byte[] bytes) {
        // on new locations received, overwrite the existing widget database
        owner.store.clearWidgetData(NearbyWidgetHelper.getWidgetIds(owner.context, (Intent) null));
        // Must follow clearWidgetData, which also removes the stored locations.
        owner.store.setLocations(bytes);
    }
}
