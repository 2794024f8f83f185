package de.talnolor.ui.notification.push;

/**
 * Callback that rebuilds the toolbar of the fragment that opened the screen.
 */
class RefreshAfterTripDetailRunnable implements Runnable {
    final ShowTripDetailRunnable parentRunnable;

    RefreshAfterTripDetailRunnable(ShowTripDetailRunnable r) {
        this.parentRunnable = r;
    }

    @Override
    public void run() {
        this.parentRunnable.fragment.setupToolbar();
    }
}
