/*
 * Turns export result codes into user feedback on the main thread. ERROR shows a failure message,
 * and ERROR_LOADING_URL shows a warning dialog when a task is set or a message otherwise. Other
 * codes, OK among them, do nothing.
 */
package de.talnolor.export;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;

public class ExportManager implements ExportListener {
    /**
     * ExportWarningDialog builds its dialog with this context.
     */
    final Context context;
    ExportTask task;

    public ExportManager(Context context) {
        this.context = context;
    }

    public ExportManager(Context context, ExportTask task) {
        this.context = context;
        setTask(task);
    }

    public void setTask(ExportTask task) {
        this.task = task;
    }

    @Override
    public void onExportResult(TalnolorDataTypes.ExportResultCode exportResult) {
        switch (exportResult) {
            case ERROR:
                showMessage(R.string.haf_export_failed);
                break;

            case ERROR_LOADING_URL:
                // The warning dialog is used only when a task has been set; without one the plain
                // download-failed message appears.
                if (task != null) {
                    showDownloadWarning();
                } else {
                    showMessage(R.string.haf_export_url_download_failed);
                }
                break;
        }

    }

    private void showMessage(final int message) {
        // Posting to the main looper runs the UI work on the main thread even when the result
        // arrives from another thread.
        Handler mainLooper = new Handler(Looper.getMainLooper());
        mainLooper.post(new ExportErrorToast(this, message));
    }

    private void showDownloadWarning() {
        Handler mainLooper = new Handler(Looper.getMainLooper());
        mainLooper.post(new ExportWarningDialog(this));
    }
}
