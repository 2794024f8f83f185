/*
 * Handles the calendar button by building an export task for the dialog's connection, running it
 * through a new ExportManager, and then closing the share dialog.
 */
package de.talnolor.ui.lookup;

import android.view.View;

import de.talnolor.export.ExportManager;
import de.talnolor.export.ExportTask;

class CalendarShareClickListener implements View.OnClickListener {
    final ShareDialog share;

    CalendarShareClickListener(ShareDialog share) {
        this.share = share;
    }

    @Override
    public void onClick(View v) {
    ExportManager exportManager = new ExportManager(share.context);
    share.exportTask = ExportTask.forConnectionWithCallback(share.context, exportManager, share.connection);
    // The manager is created first and given the task afterwards, because the task itself is built
    // with that manager.
    exportManager.setTask(share.exportTask);
    share.exportTask.export(exportManager);
    share.dismissDialog();
    }
}
