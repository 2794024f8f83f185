package de.talnolor.ui.notification.push;

class SaveCallback implements de.talnolor.notification.push2.SubscriptionCallback {

    final PushIntervalScreen screen;

    SaveCallback(PushIntervalScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        this.screen.runOnUiThread2(new ShowLoadingViewRunnable(this));
    }

    @Override
    public void onError(String errorMessage) {
        this.screen.runOnUiThread2(new ShowErrorInCallbackRunnable(this, errorMessage));
    }

    /**
     * Only the dismissal is posted to the UI thread. onSaved runs directly on the thread that
     * calls onFinished.
     */
    @Override
    public void onFinished() {
        this.screen.runOnUiThread2(new DismissProgressRunnable(this));
        this.screen.onSaved.run();
    }
}
