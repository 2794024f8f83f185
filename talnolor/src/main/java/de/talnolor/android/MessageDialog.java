/*
 * Shows a caption and text in an alert with one OK button; on closing it sets the shared
 * acknowledged flag and wakes every thread waiting on the lock object it was given.
 */
package de.talnolor.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message of the routing kernel. Closing it acknowledges the message and wakes the waiting
 * kernel thread.
 */
class MessageDialog extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    private final Object syncObject;

    MessageDialog(Context context, String caption, String text, Object syncObject) {
        super(context);
        this.syncObject = syncObject;
        setTitle(caption);
        setMessage(text);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        // Acknowledging in onDismiss rather than in onClick covers any way the dialog closes,
        // since OK only calls dismiss.
        setOnDismissListener(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        acknowledge(syncObject);
    }

    static void acknowledge(Object syncObject) {
        // Setting the flag under the lock before notifyAll lets a woken waiter see it set.
        synchronized (syncObject) {
            JNICallback.messageAcknowledged = true;
            syncObject.notifyAll();
        }
    }
}
