/*
 * Receives the result of a full server reload and passes it on to PushNotifier.handleUpdate with a
 * UI refresh intent that has no sid.
 */
package de.talnolor.notification.push;

import android.content.Intent;

import de.talnolor.notification.push2.SubscriptionCallback;

class UiRefreshCallback implements SubscriptionCallback {
    final PushNotifier parent;
    final Subscription2 subscription;

    UiRefreshCallback(PushNotifier parent, Subscription2 subscription) {
        this.parent = parent;
        this.subscription = subscription;
    }

    @Override
    public void onError(String reason) {
        // An error is handled like success, so the user is still notified from whatever data is
        // present.
        parent.handleUpdate(subscription, new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    @Override
    public void onSuccess() {
        parent.handleUpdate(subscription, new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    @Override
    public void onStart() {
    }
}
