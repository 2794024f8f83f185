/*
 * Handles the SMS button by building a plain connection export without the arrival flag or name,
 * running it through a new ExportManager, and closing the share dialog.
 */
package de.talnolor.ui.lookup;

import android.view.View;

import de.talnolor.export.ExportManager;
import de.talnolor.export.ExportTask;

class SmsShareClickListener implements View.OnClickListener {
    final ShareDialog share;

    SmsShareClickListener(ShareDialog share) {
        this.share = share;
    }

    @Override
    public void onClick(View v) {
        share.exportTask = ExportTask.forConnection(share.context, share.connection);
        share.exportTask.export(new ExportManager(share.context, share.exportTask));
        share.dismissDialog();
    }
}
