/*
 * Starts the history check thread when its dialog comes on screen, and never starts the same
 * thread twice.
 */
package de.talnolor.history;

import android.content.DialogInterface;

/**
 * The check starts once its dialog is on screen.
 */
class DialogShowListener implements DialogInterface.OnShowListener {
    final HistoryUpdateTask task;
    final HistoryCheckThread thread;

    DialogShowListener(HistoryUpdateTask task, HistoryCheckThread thread) {
        this.task = task;
        this.thread = thread;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Thread.start throws IllegalThreadStateException on a thread already started, so a later
        // onShow of the same dialog leaves it alone.
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        }
    }
}
