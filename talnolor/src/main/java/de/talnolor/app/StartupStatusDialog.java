/*
 * Shows the app setup status in a dialog on the UI thread and acts on its level once OK is
 * pressed; the dialog is also its own button listener.
 */
package de.talnolor.app;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.talnolor.main.AppSetup;

/**
 * Shows the start status. Levels 1, 2 and 4 are hints; after level 3 the app ends, after level 5
 * it restarts.
 */
class StartupStatusDialog implements Runnable, DialogInterface.OnClickListener {

    final TalnolorBaseApp app;
    final AppSetup status;

    StartupStatusDialog(TalnolorBaseApp app, AppSetup status) {
        this.app = app;
        this.status = status;
    }

    @Override
    public void run() {
        if (app.isFinishing()) {
            return;
        }
        // Not cancelable, so back or an outside tap cannot close it without the OK handling.
        new AlertDialog.Builder(app)
                .setTitle(status.getTitle())
                .setMessage(status.getMessage())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For levels 1, 2 and 4 the click only closes the dialog.
        if (status.getLevel() == 3) {
            app.finishApp();
        } else if (status.getLevel() == 5) {
            app.restartApp();
        }
    }
}
