package de.talnolor.maps;

import android.support.annotation.NonNull;

import de.talnolor.maps.model.MapOverlay;

/**
 * Calls from the map back to its screen.
 */
public interface MapCallbacks {

    void schedule(int delay, Runnable task);

    void refreshOverlay(@NonNull MapOverlay result);

    void onOverlayReady(@NonNull MapOverlay result);
}
