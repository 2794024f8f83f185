package de.talnolor.ui.notification.push;

/**
 * Callback that sends back the fragment that opened the interval screen.
 */
class RefreshAfterDepartureRunnable implements Runnable {
    final ShowDepartureRunnable parentRunnable;

    RefreshAfterDepartureRunnable(ShowDepartureRunnable parentRunnable) {
        this.parentRunnable = parentRunnable;
    }

    @Override
    public void run() {
        this.parentRunnable.fragment.goBack();
    }
}
