/*
 * Runs the history recheck as one step of a RunnableChain. It builds a HistoryCheckThread and a
 * cancelable dialog whose show and dismiss listeners both get the thread. When the check finishes,
 * onUpdateFinished closes the dialog and stores the configured update id in the historysync
 * preferences, so isUpdateNeeded returns false afterwards.
 */
package de.talnolor.history;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.DelegatingRunnable;
import de.talnolor.app.RunnableChain;
import de.talnolor.utils.AppHelper;

class HistoryUpdateTask extends DelegatingRunnable implements HistoryUpdateListener {
    private final Context context;
    private AlertDialog dialog;

    public HistoryUpdateTask(Context context, RunnableChain chain) {
        super(chain);
        this.context = context;
    }

    @Override
    public void run() {
        HistoryCheckThread thread = new HistoryCheckThread(this.context, this, HistorySync.mainScreen);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getString(R.string.haf_history_update_title));
        builder.setMessage(this.context.getString(R.string.haf_history_update_text));
        builder.setNeutralButton(R.string.haf_cancel, new CancelClickListener(this.context));
        this.dialog = builder.create();
        this.dialog.setOnDismissListener(new DialogDismissListener(this, thread));
        this.dialog.setOnShowListener(new DialogShowListener(this, thread));
        // Without network the dialog is not shown and execute() is called instead.
        if (AppHelper.isNetworkAvailable(this.context)) {
            this.dialog.show();
        } else {
            execute();
        }
    }

    @Override
    public void onUpdateFinished() {
        this.dialog.dismiss();
        HistorySync.historyStore.put("updateid", String.valueOf(AppConfig.getInstance().getHistorySyncAppUpdateId()));
    }
}
