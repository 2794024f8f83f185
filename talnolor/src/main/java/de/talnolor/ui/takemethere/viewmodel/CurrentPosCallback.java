/*
 * Receives the position found by the CurrentLocationLoader that onCurrentPos starts and posts it
 * to the main thread, where CurrentPosRunnable sets it as the item's location; a null location is
 * ignored.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.Location2;
import de.talnolor.input.location.AddressPickCallback;

class CurrentPosCallback implements AddressPickCallback {
    final MapTakeMeThereItemEditModel owner;

    CurrentPosCallback(MapTakeMeThereItemEditModel owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationPicked(final Location2 location, int locindex) {
        if (location != null) {
            new Handler(Looper.getMainLooper()).post(new CurrentPosRunnable(this, location));
        }
    }
}
