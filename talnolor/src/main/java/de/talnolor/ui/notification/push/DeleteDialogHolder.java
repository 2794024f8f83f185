/*
 * Subscription callback for a delete started from the subscribe screen. It moves each outcome onto
 * the UI thread through the screen's runOnUiThread. Start, success and failure each post their own
 * Runnable. The failure Runnable, ErrorRunnable, dismisses the held progress dialog and then shows
 * the message on the screen.
 */
package de.talnolor.ui.notification.push;

import android.app.ProgressDialog;

import de.talnolor.notification.push2.SubscriptionCallback;

/**
 * Shows the progress of deleting a subscription from the subscribe screen; when it is done the
 * screen returns to its parent.
 */
class DeleteDialogHolder implements SubscriptionCallback {
    final PushSubscribeScreen screen;
    final ProgressDialog dialog;

    DeleteDialogHolder(PushSubscribeScreen screen, ProgressDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        screen.runOnUiThread(new DeleteAlertRunnable(this));
    }

    @Override
    public void onSuccess() {
        screen.runOnUiThread(new DismissAndNotifyRunnable(this));
    }

    @Override
    public void onError(String errorMessage) {
        screen.runOnUiThread(new ErrorRunnable(this, errorMessage));
    }

    static class ErrorRunnable implements Runnable {
        final DeleteDialogHolder holder;
        final String message;

        ErrorRunnable(DeleteDialogHolder holder, String message) {
            this.holder = holder;
            this.message = message;
        }

        @Override
        public void run() {
            // Dismissing first means the progress dialog is gone by the time the error appears.
            holder.dialog.dismiss();
            holder.screen.showError(message);
        }
    }
}
