/*
 * Receives the result of loading a single subscription and passes it on to
 * PushNotifier.handleUpdate. The UI refresh intent carries the sid so receivers can refresh just
 * that subscription.
 */
package de.talnolor.notification.push;

import android.content.Intent;

import de.talnolor.notification.push2.SubscriptionCallback;

class UiRefreshWithIdCallback implements SubscriptionCallback {
    final PushNotifier parent;
    final Subscription2 subscription;

    UiRefreshWithIdCallback(PushNotifier parent, Subscription2 subscription) {
        this.parent = parent;
        this.subscription = subscription;
    }

    @Override
    public void onError(String reason) {
        // Errors take the same path as success, so handleUpdate and the final onComplete still
        // run.
        parent.handleUpdate(
                subscription,
                new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI").putExtra("sid", subscription.getSid())
        );
    }

    @Override
    public void onSuccess() {
        parent.handleUpdate(
                subscription,
                new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI").putExtra("sid", subscription.getSid())
        );
    }

    @Override
    public void onStart() {
    }
}
