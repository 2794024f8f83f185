package de.talnolor.ui.notification.push;

/**
 * Callback that sends back the fragment that opened the screen.
 */
class RefreshAfterTripRunnable implements Runnable {
    final ShowTripRunnable parentRunnable;

    RefreshAfterTripRunnable(ShowTripRunnable parentRunnable) {
        this.parentRunnable = parentRunnable;
    }

    @Override
    public void run() {
        this.parentRunnable.fragment.goBack();
    }
}
