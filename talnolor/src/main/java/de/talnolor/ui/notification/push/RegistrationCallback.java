/*
 * Result callback for saving region channels: onStart shows the progress dialog via the UI thread,
 * onError dismisses it and posts an error toast, and onFinished dismisses it and returns to the
 * parent screen.
 */
package de.talnolor.ui.notification.push;

import android.app.ProgressDialog;

import de.talnolor.notification.push2.SubscriptionCallback;

class RegistrationCallback implements SubscriptionCallback {
    final SaveChannelsListener holder;
    final ProgressDialog dialog;

    RegistrationCallback(SaveChannelsListener holder, ProgressDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        this.holder.owner.talnolorContext.getApp().runOnUiThread(new ShowSetAlertRunnable(this));
    }

    @Override
    public void onError(String message) {
        this.dialog.dismiss();
        this.holder.owner.talnolorContext.getApp().runOnUiThread(new ShowErrorToastRunnable(this));
    }

    @Override
    public void onFinished() {
        this.dialog.dismiss();
        // Navigation goes to the region screen's parent, not back to the region screen.
        this.holder.owner.talnolorContext.getApp().showScreen(this.holder.owner.parentScreen, null, 9);
    }
}
