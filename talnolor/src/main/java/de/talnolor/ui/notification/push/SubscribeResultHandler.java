/*
 * Relays a save's progress back to PushSubscribeScreen, posting every step to the UI thread. Start
 * shows progress and an error shows its message. Success posts the progress dismissal and then the
 * screen's onFinished.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.notification.push2.SubscriptionCallback;

/**
 * Result callbacks post their UI work through runOnUiThread.
 */
class SubscribeResultHandler implements SubscriptionCallback {
    final PushSubscribeScreen screen;

    SubscribeResultHandler(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        screen.runOnUiThread(new ProgressShowRunnable(this));
    }

    @Override
    public void onError(String errorMessage) {
        screen.runOnUiThread(new ErrorShowRunnable(this, errorMessage));
    }

    @Override
    public void onSuccess() {
        screen.runOnUiThread(new ProgressDismissRunnable(this));
        screen.runOnUiThread(screen.onFinished);
    }
}
