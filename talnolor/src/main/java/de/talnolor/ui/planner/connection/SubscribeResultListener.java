/*
 * Passes the stages of a push subscription from an overview row to the screen's UI thread. The
 * start posts a PushProgressTask for the given progress dialog. An error or completion posts a
 * PushResultTask with that same dialog.
 */
package de.talnolor.ui.planner.connection;

import android.app.ProgressDialog;

import de.talnolor.notification.push2.SubscriptionCallback;
import de.talnolor.ui.view.ConnectionView;

class SubscribeResultListener implements SubscriptionCallback {
    final ConnectionOverviewScreen parent;
    final ProgressDialog dialog;
    final ConnectionView item;

    SubscribeResultListener(final ConnectionOverviewScreen parent, final ProgressDialog dialog, final ConnectionView item) {
        this.parent = parent;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onStart() {
        parent.runOnUiThread(new PushProgressTask(parent, dialog));
    }

    @Override
    public void onError(String message) {
        // A non-null message marks a failure; onComplete below posts the same task type with null.
        parent.runOnUiThread(new PushResultTask(parent, dialog, message));
    }

    @Override
    public void onComplete() {
        parent.runOnUiThread(new PushResultTask(parent, dialog, null));
    }
}
