/*
 * Subscription callback for a save from the PushIntervalScreen, which posts every outcome to the
 * screen's UI thread. Start shows a loading view, an error shows its message, and finish dismisses
 * the progress before running the screen's onSaved.
 */
package de.talnolor.ui.notification.push;

class SaveCallback implements de.talnolor.notification.push2.SubscriptionCallback {

    final PushIntervalScreen screen;

    SaveCallback(PushIntervalScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        this.screen.runOnUiThread(new ShowLoadingViewRunnable(this));
    }

    @Override
    public void onError(String errorMessage) {
        this.screen.runOnUiThread(new ShowErrorInCallbackRunnable(this, errorMessage));
    }

    /**
     * The dismissal and onSaved are both posted to the UI thread.
     */
    @Override
    public void onFinished() {
        this.screen.runOnUiThread(new DismissProgressRunnable(this));
        this.screen.runOnUiThread(this.screen.onSaved);
    }
}
