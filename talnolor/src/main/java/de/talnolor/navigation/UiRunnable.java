package de.talnolor.navigation;

import android.util.Log;

import de.talnolor.notification.push2.SubscriptionCallback;

/**
 * Once the alert channel of the navigated connection is saved, the screens are told to update.
 */
class UiRunnable implements SubscriptionCallback {
    final NavigationController controller;

    UiRunnable(NavigationController controller) {
        this.controller = controller;
    }

    @Override
    public void onComplete() {
        controller.sendUiUpdateBroadcast();
    }

    @Override
    public void onError(String errorMessage) {
        Log.w("Navigation", "alert channel not saved: " + errorMessage);
    }
}
