/*
 * Replaces any tracked dialog with a cancelable dialog that shows the given text, and records the
 * new dialog as the owner's loadingDialog. Because the field is reassigned, a later hideLoading
 * dismisses this message dialog.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class ShowMessageDialogTask implements Runnable {
    final BaseLoadingActions owner;
    final String message;
    final DialogInterface.OnCancelListener listener;

    ShowMessageDialogTask(BaseLoadingActions owner, String message, DialogInterface.OnCancelListener cancelListener) {
        this.owner = owner;
        this.message = message;
        this.listener = cancelListener;
    }

    @Override
    public void run() {
        // Dismisses any tracked loading or message dialog first so two dialogs never stack.
        if (this.owner.loadingDialog != null) {
            this.owner.loadingDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.talnolorContext.getContext());
        builder.setMessage(message).setCancelable(true).setOnCancelListener(listener);
        // The field now refers to the message dialog, so the old dialog is no longer tracked.
        this.owner.loadingDialog = builder.show();
    }
}
