/*
 * Handles push subscription events for the details page: errors appear as a toast posted to the UI
 * thread, and completion reloads the page details.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.notification.push2.SubscriptionCallback;

class NotificationListener implements SubscriptionCallback {
    final ConnectionDetailsPage page;

    NotificationListener(ConnectionDetailsPage connectionDetailsPage) {
        this.page = connectionDetailsPage;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String message) {
        this.page.talnolorContext.getApp().runOnUiThread(new ToastRunnable(this, message));
    }

    @Override
    public void onComplete() {
        this.page.refreshDetails();
    }
}
