package de.talnolor.ui.notification.push;

/**
 * Callback that rebuilds the toolbar of the fragment that opened the interval screen.
 */
class RefreshAfterDepartureRunnable implements Runnable {
    final ShowDepartureRunnable parentRunnable;

    RefreshAfterDepartureRunnable(ShowDepartureRunnable r) {
        this.parentRunnable = r;
    }

    @Override
    public void run() {
        this.parentRunnable.fragment.setupToolbar();
    }
}
