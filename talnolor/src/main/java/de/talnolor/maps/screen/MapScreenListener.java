/*
 * Implements the map's callbacks for BasicMapScreen: delayed tasks go to the screen's task
 * scheduler, ready overlays are shown on the screen, and refresh requests are posted to the main
 * looper as a RefreshResultTask.
 */
package de.talnolor.maps.screen;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import de.talnolor.maps.MapCallbacks;
import de.talnolor.maps.model.MapOverlay;

/**
 * Listener class for callbacks from the map.
 */
class MapScreenListener implements MapCallbacks {
    final BasicMapScreen screen;

    MapScreenListener(BasicMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void schedule(int delay, Runnable task) {
        this.screen.taskScheduler.postDelayed(delay, task);
    }

    @Override
    public void refreshOverlay(@NonNull MapOverlay result) {
        // Posting lets refreshOverlay be called from any thread, while the map changes themselves
        // run on the main thread.
        new Handler(Looper.getMainLooper()).post(new RefreshResultTask(this, result));
    }

    @Override
    public void onOverlayReady(@NonNull MapOverlay result) {
        this.screen.showOverlay(result, true);
    }
}
