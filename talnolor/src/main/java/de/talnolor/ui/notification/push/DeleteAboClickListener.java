/*
 * Positive-button handler of the dialog built by ConfirmDeleteAboRunnable. It ignores the which
 * value and asks the fragment's subscription list to delete the stored aboId.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

class DeleteAboClickListener implements DialogInterface.OnClickListener {
    final ConfirmDeleteAboRunnable parentRunnable;

    DeleteAboClickListener(ConfirmDeleteAboRunnable parentRunnable) {
        this.parentRunnable = parentRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.parentRunnable.fragment.subscriptions.deletePushAbo(this.parentRunnable.aboId);
    }
}
