package de.talnolor.maps.livemap2;

/**
 * Runs after the route layer's animation ended: the overlay is no longer animating and shows the
 * train's current position.
 */
class ShowRunnable implements Runnable {

    final RefreshCallback callback;

    ShowRunnable(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.animating = false;
        callback.owner.update(false, callback.journey);
    }
}
