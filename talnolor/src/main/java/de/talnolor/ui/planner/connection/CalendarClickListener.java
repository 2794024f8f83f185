/*
 * Starts a calendar export of the page's current connection when the calendar button is clicked,
 * after logging a tracking event.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.export.ExportManager;
import de.talnolor.export.ExportTask;
import de.talnolor.tracking.TrackingManager;

class CalendarClickListener implements View.OnClickListener {
    final ConnectionDetailsPage page;

    CalendarClickListener(ConnectionDetailsPage connectionDetailsPage) {
        this.page = connectionDetailsPage;
    }

    public void onClick(View view) {
        TrackingManager.trackEvent("button-calendar");
        ExportManager exportManager = new ExportManager(this.page.getContext());
        // Each click creates a new manager, and the task gets that same manager, which registers
        // the task before export is called.
        ExportTask task = ExportTask.forConnectionWithCallback(this.page.getContext(), exportManager, this.page.connection);
        exportManager.setTask(task);
        task.export(exportManager);
    }
}
