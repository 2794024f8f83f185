/*
 * A runnable that shows its message, a string resource id, as a long toast in the export manager's
 * context each time it runs.
 */
package de.talnolor.export;

import android.widget.Toast;

class ExportErrorToast implements Runnable {
    final ExportManager manager;
    final int message;

    ExportErrorToast(ExportManager manager, int message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(manager.context, message, Toast.LENGTH_LONG).show();
    }
}
