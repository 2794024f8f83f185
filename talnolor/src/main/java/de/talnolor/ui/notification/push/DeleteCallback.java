package de.talnolor.ui.notification.push;

import de.talnolor.notification.push2.SubscriptionCallback;

/**
 * Shows the progress of deleting an interval subscription; when it is done the screen returns to
 * its return screen.
 */
class DeleteCallback implements SubscriptionCallback {
    final PushIntervalScreen screen;

    DeleteCallback(PushIntervalScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        screen.runOnUiThread(new ShowProgressRunnable(this));
    }

    @Override
    public void onSuccess() {
        screen.runOnUiThread(new DismissAndCloseRunnable(this));
    }

    @Override
    public void onError(String errorMessage) {
        screen.runOnUiThread(new ShowErrorRunnable(this, errorMessage));
    }
}
