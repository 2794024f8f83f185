/*
 * Subscription callback for the overview's pause and resume requests. Each stage runs as a task
 * posted with runOnUiThread: start shows the dialog through PushProgressTask, and error and
 * completion end it through PushResultTask.
 */
package de.talnolor.ui.planner.connection;

import android.app.ProgressDialog;

import de.talnolor.notification.push2.SubscriptionCallback;

class PauseResultListener implements SubscriptionCallback {
    final ConnectionOverviewScreen parent;
    final ProgressDialog dialog;
    final boolean subscribe;

    PauseResultListener(final ConnectionOverviewScreen parent, final ProgressDialog dialog, final boolean subscribe) {
        this.parent = parent;
        this.dialog = dialog;
        this.subscribe = subscribe;
    }

    @Override
    public void onStart() {
        parent.runOnUiThread(new PushProgressTask(parent, dialog));
    }

    @Override
    public void onError(String message) {
        parent.runOnUiThread(new PushResultTask(parent, dialog, message));
    }

    @Override
    public void onComplete() {
        // A null message means no toast, only closing and refreshing.
        parent.runOnUiThread(new PushResultTask(parent, dialog, null));
    }
}
