package de.talnolor.ui.view;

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
        arrowView.locationTracker.track();
    }
}
