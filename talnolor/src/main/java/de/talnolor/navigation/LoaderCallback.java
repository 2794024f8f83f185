package de.talnolor.navigation;

import android.util.Log;

import de.talnolor.notification.push2.SubscriptionCallback;

/**
 * The real-time channel of the previous connection was handled; the screens are told to update.
 */
class LoaderCallback implements SubscriptionCallback {
    final NavigationController controller;

    LoaderCallback(NavigationController controller) {
        this.controller = controller;
    }

    @Override
    public void onComplete() {
        controller.sendUiUpdateBroadcast();
    }

    @Override
    public void onError(String errorMessage) {
        Log.w("Navigation", "real-time channel not updated: " + errorMessage);
    }
}
