/*
 * Maps the reload progress of the push center onto the screen callback held by PushCenterMain:
 * start becomes onRefresh and success becomes onRefreshFinished.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.notification.push2.SubscriptionCallback;

/**
 * Passes the progress of the push center's reload to its screen.
 */
class PushCenterRefreshCallback implements SubscriptionCallback {

    final PushCenterMain main;

    PushCenterRefreshCallback(PushCenterMain main) {
        this.main = main;
    }

    @Override
    public void onStart() {
        main.callback.onRefresh();
    }

    @Override
    public void onSuccess() {
        main.callback.onRefreshFinished();
    }

    @Override
    public void onError(String errorMessage) {
        // An error ends the refresh first, so the screen leaves its refreshing state before the
        // error is reported.
        main.callback.onRefreshFinished();
        main.callback.onError(errorMessage);
    }
}
