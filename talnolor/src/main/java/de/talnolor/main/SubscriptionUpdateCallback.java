package de.talnolor.main;

import android.util.Log;

import de.talnolor.notification.push2.SubscriptionCallback;

/**
 * The update on start runs unseen, so an error is only logged.
 */
class SubscriptionUpdateCallback implements SubscriptionCallback {

    @Override
    public void onError(String errorMessage) {
        Log.w("SubscriptionUpdate", "push subscriptions not updated: " + errorMessage);
    }
}
