/*
 * Stores the question, the labels and the callback at construction, then builds and shows an
 * AlertDialog on the main thread. show runs the build directly when called on the main thread and
 * otherwise posts this object to a main-looper Handler. The same object listens to both buttons
 * and to cancel. It reports true only for the positive button, always with the dialog's id.
 */
package de.talnolor.framework;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import de.talnolor.app.AppEnvironment;
import de.talnolor.main.ConfirmCallback;

/**
 * A yes/no question. The answer goes to the callback with the dialog's id; cancelling counts as
 * no. show() may be called from any thread.
 */
public class ConfirmDialog implements Runnable, DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Context context;
    private final ConfirmCallback callback;
    private final String title;
    private final String message;
    private final int id;
    private final String positiveLabel;
    private final String negativeLabel;

    public ConfirmDialog(Context context, ConfirmCallback callback, String message, int id) {
        this(context, callback, null, message, id, null, null);
    }

    public ConfirmDialog(Context context, ConfirmCallback callback, String title, String message, int id) {
        this(context, callback, title, message, id, null, null);
    }

    public ConfirmDialog(AppEnvironment app, ConfirmCallback callback, String message, int id, String positiveLabel, String negativeLabel) {
        this(app.getContext(), callback, null, message, id, positiveLabel, negativeLabel);
    }

    public ConfirmDialog(AppEnvironment app, ConfirmCallback callback, String title, String message, int id, String positiveLabel, String negativeLabel) {
        this(app.getContext(), callback, title, message, id, positiveLabel, negativeLabel);
    }

    public ConfirmDialog(Context context, ConfirmCallback callback, String title, String message, int id, String positiveLabel, String negativeLabel) {
        this.context = context;
        this.callback = callback;
        this.title = title;
        this.message = message;
        this.id = id;
        // Missing labels fall back to the platform's yes and no strings, so each button gets a
        // label.
        this.positiveLabel = positiveLabel != null ? positiveLabel : context.getString(android.R.string.yes);
        this.negativeLabel = negativeLabel != null ? negativeLabel : context.getString(android.R.string.no);
    }

    public void show() {
        // Dialogs must be built on the main thread; from any other thread, run is posted instead,
        // so show returns before the dialog appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run();
        } else {
            new Handler(Looper.getMainLooper()).post(this);
        }
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveLabel, this)
                .setNegativeButton(negativeLabel, this)
                .setOnCancelListener(this);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null callback the answer is dropped; every button other than the positive one,
        // here the negative, reports false.
        if (callback != null) {
            callback.onConfirm(which == DialogInterface.BUTTON_POSITIVE, id);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or a tap outside cancels the dialog; this reports false with the same id, just like
        // the negative button.
        if (callback != null) {
            callback.onConfirm(false, id);
        }
    }
}
