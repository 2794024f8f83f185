package de.talnolor.ui.view;

import de.talnolor.geo.CompassSensor;

/**
 * Animation thread for the ArrowView.
 */
class ArrowAnimationThread extends Thread {
    final ArrowView arrowView;

    ArrowAnimationThread(ArrowView arrowView) {
        this.arrowView = arrowView;
    }

    /**
     * Runs the tracker on this thread instead of the caller's.
     */
    @Override
    public void run() {
        // read once: the UI thread clears the field when tracking stops
        CompassSensor tracker = arrowView.locationTracker;
        if (tracker != null) {
            tracker.track();
        }
    }
}
