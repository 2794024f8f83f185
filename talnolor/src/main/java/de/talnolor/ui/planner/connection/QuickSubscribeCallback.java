/*
 * Passes the results of a quick subscription on to the details page's UI thread. An error or
 * completion posts a DetailsPushResultTask with no progress dialog, carrying the message or null
 * for success. The start event does nothing.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.notification.push2.SubscriptionCallback;

/**
 * Quick subscription without dialog: errors become a toast, success refreshes the details.
 */
class QuickSubscribeCallback implements SubscriptionCallback {
    final ConnectionDetailsPage page;

    QuickSubscribeCallback(final ConnectionDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String message) {
        page.runOnUiThread(new DetailsPushResultTask(page, null, message));
    }

    @Override
    public void onComplete() {
        page.runOnUiThread(new DetailsPushResultTask(page, null, null));
    }
}
