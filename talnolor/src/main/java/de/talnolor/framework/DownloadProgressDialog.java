/*
 * Asks the user to confirm, then shows the progress of a task that runs on its own thread. The
 * constructor builds the views and defers dialog creation to DialogBuilderTask; setResumed shows
 * the dialog and confirms at once when the "ask" preference is off. On OK, onAction moves from
 * STATE_MSG to STATE_LOADING and starts the task thread plus a second thread running run(), which
 * waits for the task and, if the state is STATE_CLOSED by then, dismisses the dialog and reports
 * to the click listener or the callback. ProgressUpdater redraws the views on the UI thread from
 * the shared fields.
 */
package de.talnolor.framework;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.talnolor.android.DialogBuilder;
import de.talnolor.android.R;
import de.talnolor.android.ViewFactory;
import de.talnolor.app.AppEnvironment;
import de.talnolor.main.EventListener;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.storage.AppStorage;

import java.util.Vector;

/**
 * Dialog that shows the progress of a download running in a background thread.
 */
public final class DownloadProgressDialog extends NoViewFragment implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, ActionListener, Runnable {

    /**
     * Thread running the caller's task; run() joins it, so it is started before the waiter thread.
     */
    private Thread loaderThread;

    /**
     * OkClickListener sets this to -2; run() then calls clickListener instead of the callback.
     */
    int result;

    int byteCount = 0;

    private ProgressBar progressBar = null;
    TextView headerView = null;
    TextView momentView = null;
    TextView detailView = null;
    TextView sizeView = null;

    Dialog progressDialog = null;
    protected DialogBuilder dialogBuilder;

    /**
     * Five message slots created by DialogBuilderTask; ProgressUpdater joins the non-null ones
     * into a toast.
     */
    Vector messages;
    /**
     * Text of the last toast, so ProgressUpdater reshows the toast only when the joined messages
     * change.
     */
    String logText = "";

    LinearLayout container = null;

    Toast toast = null;
    private Runnable task;

    private EventListener callback;
    private int errorCode;
    private View.OnClickListener clickListener;

    String titleText;
    private String message;
    String detailText;
    /**
     * Written on the UI thread and the waiter thread: STATE_MSG while asking, STATE_LOADING while
     * the task runs, STATE_CLOSED after a close or an interrupt.
     */
    int state;
    final static int STATE_MSG = 0;
    final static int STATE_LOADING = 1;
    final static int STATE_CLOSED = 2;

    /**
     * OK and cancel exist only in STATE_MSG; onAction removes both and adds closeButton when
     * loading starts.
     */
    DialogButton okButton;

    DialogButton cancelButton;

    DialogButton closeButton;

    public DownloadProgressDialog(AppEnvironment app, String text, Runnable task, String actionLabel, View.OnClickListener clickListener, long timeout, String actionTag, EventListener callback, int errorCode) {
        super(app);

        observers = new Vector();
        // onAction compares buttons by reference, so these exact instances have to be the ones
        // passed back.
        okButton = new DialogButton(app.getContext().getResources().getString(R.string.haf_ok),
                DialogButton.kindOk, 1);
        cancelButton = new DialogButton(app.getContext().getResources().getString(R.string.haf_cancel),
                DialogButton.kindAbort, 2);
        closeButton = new DialogButton(app.getContext().getResources().getString(R.string.haf_cancel),
                DialogButton.kindCancel, 2);
        // Token the task reads through getCancelToken; a close cancels it.
        connectionHandle = Cipher.create(talnolorContext.getContext());
        titleText = app.getContext().getResources().getString(R.string.haf_deprecated_aw_title);
        message = text + "\n\n" + app.getContext().getResources().getString(R.string.haf_deprecated_aw_intverb);

        this.task = task;
        this.callback = callback;
        this.errorCode = errorCode;
        this.clickListener = clickListener;
        container = new LinearLayout(talnolorContext.getApp());

        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        headerView = createTextView();
        momentView = createTextView();
        progressBar = ViewFactory.create(talnolorContext.getContext(),
                Build.VERSION.SDK_INT > 3 ? android.R.attr.progressBarStyleLargeInverse : android.R.attr.progressBarStyleLarge);

        LinearLayout.LayoutParams paramLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        container.addView(progressBar, paramLayout);
        sizeView = createTextView();
        detailView = createTextView();
        // progressDialog and dialogBuilder stay null until the deferred DialogBuilderTask runs;
        // this object serves as both its cancel listener and its menu listener.
        runDeferred(new DialogBuilderTask(this, actionLabel, timeout, actionTag, this, this));

    }

    public DownloadProgressDialog(AppEnvironment app, String text, Runnable task, EventListener callback, int errorCode) {
        this(app, text, task, null, null, -1, null, callback, errorCode);
    }

    private void refreshView() {
        runOnUiThread(new ProgressUpdater(this));
    }

    @Override
    public void setResumed() {
        super.setResumed();
        refreshView();

        dialogBuilder.show();

        // With asking disabled, the confirmation is skipped by acting as if OK had been pressed.
        if (!isAskEnabled(talnolorContext)) {
            onAction(okButton, this);
        }

    }

    @Override
    public void onAction(DialogButton dialogButton, TalnolorFragment fragment) {
        if (state == STATE_MSG) {
            if (dialogButton == okButton) {
                state = STATE_LOADING;
                removeMenuItem(okButton);
                removeMenuItem(cancelButton);
                if (running) {
                    addMenuItem(closeButton);
                }

                refreshView();

                // A token cancelled by an earlier close is replaced, so a new task does not start
                // out already cancelled.
                if (connectionHandle.isCancelled()) {
                    connectionHandle = Cipher.create(getContext());
                }

                // The second thread runs this object's run(), which waits for the task without
                // blocking the UI thread.
                loaderThread = new Thread(task);
                loaderThread.start();
                new Thread(DownloadProgressDialog.this).start();
            } else if (dialogButton == cancelButton) {
                // Cancel while asking reports errorCode to the callback without starting the task.
                callback.onEvent(errorCode);
            }
        } else if (state == STATE_LOADING) {
            if (running && dialogButton == closeButton) {
                // Close while loading marks STATE_CLOSED and cancels the token; run() does the
                // dismissal and reporting after the task thread ends.
                state = STATE_CLOSED;
                refreshView();
                connectionHandle.cancel();
            }
        }
    }

    @Override
    public void run() {
        try {
            // An interrupt while waiting is treated as a close and cancels the token.
            loaderThread.join();
        } catch (InterruptedException ie) {
            state = STATE_CLOSED;
            connectionHandle.cancel();
        }

        // Only a closed dialog is dismissed and reported; if the task ends while still
        // STATE_LOADING, this method does nothing more.
        if (state == STATE_CLOSED) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // -2: the action button of the dialog was pressed
            if (clickListener != null && result == -2) {
                // Example: the action button pressed during loading sets result to -2 and closes,
                // so clickListener gets a null view instead of the callback firing.
                clickListener.onClick(null);
            } else {
                callback.onEvent(errorCode);
            }
        }
    }

    private volatile boolean running = true;

    Vector observers;

    private CancelToken connectionHandle = null;

    public static boolean isAskEnabled(AppEnvironment app) {
        // Any stored value other than "0" enables asking; a missing value disables it, so by
        // default the task starts at once.
        String value = AppStorage.getPreferences("ask").get("ask");
        return value != null && !value.equals("0");
    }

    @Override
    public Dialog getDialog() {
        return progressDialog;
    }

    private TextView createTextView() {
        TextView textView = ViewFactory.create(talnolorContext.getContext(), null, null, true);
        textView.setTextColor(0xffffffff);
        return textView;
    }

    public void markClosed() {
        state = STATE_CLOSED;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        onAction(closeButton, DownloadProgressDialog.this);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling the dialog counts as cancel while asking and as close while loading.
        onAction(state == STATE_MSG ? cancelButton : closeButton, DownloadProgressDialog.this);

    }

    @Override
    public void setTitle(String title) {
        progressDialog.setTitle(title);
    }

    /**
     * After a restart in onAction, this may return a different token than earlier callers
     * received.
     */
    public CancelToken getCancelToken() {
        return connectionHandle;
    }
}
