package de.talnolor.ui.notification.push;

/**
 * Callback that rebuilds the toolbar of the fragment that opened the screen.
 */
class RefreshAfterTripRunnable implements Runnable {
    final ShowTripRunnable parentRunnable;

    RefreshAfterTripRunnable(ShowTripRunnable r) {
        this.parentRunnable = r;
    }

    @Override
    public void run() {
        this.parentRunnable.fragment.setupToolbar();
    }
}
