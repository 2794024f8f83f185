package de.talnolor.history;

import android.content.DialogInterface;

/**
 * When the dialog goes away (finished or cancelled), a check still running is stopped and the
 * start sequence goes on.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final HistoryUpdateTask task;
    final HistoryCheckThread thread;

    DialogDismissListener(HistoryUpdateTask task, HistoryCheckThread thread) {
        this.task = task;
        this.thread = thread;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (thread.isAlive()) {
            thread.cancel();
        }
        task.execute();
    }
}
