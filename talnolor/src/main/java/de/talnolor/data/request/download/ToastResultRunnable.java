/*
 * Shows a short toast with a download result's time relative to now, using the handler's context;
 * DownloadResultHandler posts it to the main thread.
 */
package de.talnolor.data.request.download;

import android.widget.Toast;

import de.talnolor.data.DateTime;
import de.talnolor.utils.TalnolorTextFormatter;

class ToastResultRunnable implements Runnable {
    final DownloadResultHandler owner;
    final DownloadResult result;

    ToastResultRunnable(DownloadResultHandler owner, DownloadResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // The current time is taken when the toast runs, not when the result arrived.
        Toast.makeText(owner.context, TalnolorTextFormatter.formatRelationAvailability(owner.context, new DateTime(), result.getTime(), false), Toast.LENGTH_SHORT).show();
    }
}
