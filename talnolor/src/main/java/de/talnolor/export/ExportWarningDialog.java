/*
 * Shows a warning that the share link could not be downloaded, with OK and cancel buttons whose
 * listeners receive this object. ExportManager posts it to the main thread.
 */
package de.talnolor.export;

import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;

class ExportWarningDialog implements Runnable {
    final ExportManager manager;

    ExportWarningDialog(ExportManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(manager.context)
                .setTitle(R.string.haf_share_connection)
                .setMessage(R.string.haf_export_url_download_warning)
                .setPositiveButton(R.string.haf_ok, new ConfirmListener(this))
                .setNegativeButton(R.string.haf_cancel, new CancelListener(this))
                .create()
                .show();
    }
}
