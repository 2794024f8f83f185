/*
 * Runnable that puts the delete-connection-alert text on the holder's dialog and then shows it, so
 * the message is set before display.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.android.R;

class DeleteAlertRunnable implements Runnable {
    final DeleteDialogHolder holder;

    DeleteAlertRunnable(DeleteDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.dialog.setMessage(this.holder.screen.getContext().getString(R.string.haf_pushdialog_delete_connection_alert));
        this.holder.dialog.show();
    }
}
