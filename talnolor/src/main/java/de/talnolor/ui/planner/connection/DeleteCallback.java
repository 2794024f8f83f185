/*
 * Subscription callback for the details page that posts each stage of a push request to the UI
 * thread. Start shows the progress dialog, and error and completion both end through
 * DetailsPushResultTask.
 */
package de.talnolor.ui.planner.connection;

import android.app.ProgressDialog;

import de.talnolor.notification.push2.SubscriptionCallback;

class DeleteCallback implements SubscriptionCallback {
    final ConnectionDetailsPage page;
    final ProgressDialog dialog;

    DeleteCallback(final ConnectionDetailsPage page, final ProgressDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        page.runOnUiThread(new DetailsPushProgressTask(page, dialog));
    }

    @Override
    public void onError(String message) {
        page.runOnUiThread(new DetailsPushResultTask(page, dialog, message));
    }

    @Override
    public void onComplete() {
        // A null message means success: the dialog closes and the details refresh without a toast.
        page.runOnUiThread(new DetailsPushResultTask(page, dialog, null));
    }
}
