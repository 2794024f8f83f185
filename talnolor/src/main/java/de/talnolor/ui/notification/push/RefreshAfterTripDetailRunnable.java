package de.talnolor.ui.notification.push;

/**
 * Callback that sends back the fragment that opened the screen.
 */
class RefreshAfterTripDetailRunnable implements Runnable {
    final ShowTripDetailRunnable parentRunnable;

    RefreshAfterTripDetailRunnable(ShowTripDetailRunnable parentRunnable) {
        this.parentRunnable = parentRunnable;
    }

    @Override
    public void run() {
        this.parentRunnable.fragment.goBack();
    }
}
