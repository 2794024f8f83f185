package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

/**
 * Positive-button handler that deletes the abo.
 */
class DeleteAboClickListener implements DialogInterface.OnClickListener {
    final ConfirmDeleteAboRunnable parentRunnable;

    DeleteAboClickListener(ConfirmDeleteAboRunnable r) {
        this.parentRunnable = r;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Deletes by the id captured when the dialog was built.
        this.parentRunnable.fragment.subscriptions.deletePushAbo(this.parentRunnable.aboId);
    }
}
