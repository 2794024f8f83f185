/*
 * Builds and shows an OK/Cancel dialog titled with the given text in the fragment's context. OK
 * hands this runnable to DeleteAboClickListener, which deletes aboId through the fragment's
 * subscription list, while Cancel has no listener and only closes the dialog.
 */
package de.talnolor.ui.notification.push;

import android.support.v7.app.AlertDialog;

class ConfirmDeleteAboRunnable implements Runnable {
    final String aboId;
    final SubscriptionsFragment fragment;
    final String dialogTitle;

    ConfirmDeleteAboRunnable(SubscriptionsFragment fragment, String dialogTitle, String aboId) {
        this.fragment = fragment;
        this.dialogTitle = dialogTitle;
        this.aboId = aboId;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
        builder.setTitle(this.dialogTitle).setPositiveButton(android.R.string.ok, new DeleteAboClickListener(this)).setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
