/*
 * Runnable that sets the set-connection-alert message on the callback's progress dialog and then
 * shows it; RegistrationCallback.onStart posts it.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.android.R;

class ShowSetAlertRunnable implements Runnable {
    final RegistrationCallback holder;

    ShowSetAlertRunnable(RegistrationCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.dialog.setMessage(this.holder.holder.owner.talnolorContext.getContext().getString(R.string.haf_pushdialog_set_connection_alert));
        this.holder.dialog.show();
    }
}
