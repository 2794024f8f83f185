/*
 * Base fragment for push screens that show toasts, loading dialogs, message dialogs and back
 * navigation from any thread. Each public method wraps its work in a small Runnable task and posts
 * it to a Handler bound to the main looper, so the UI work runs on the main thread in the order it
 * was posted. The tasks read and replace the shared loadingDialog field, so only one dialog is
 * tracked at a time.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

public abstract class BaseLoadingActions extends TalnolorFragment {
    /**
     * Created in the constructor on the main looper. Every UI method goes through it, so callers
     * on background threads never touch views directly.
     */
    protected Handler handler;
    /**
     * Package-private so the dialog tasks can set, dismiss and clear it. Null when no dialog is
     * being tracked.
     */
    AlertDialog loadingDialog;
    protected TalnolorFragment parent;

    public BaseLoadingActions(AppEnvironment environment, TalnolorFragment parent) {
        super(environment);
        this.parent = parent;
        setMenuListener(new ActionPage(talnolorContext, this, this.parent));
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void showError(String message) {
        this.handler.post(new ShowToastTask(this, message));
    }

    protected void goBack() {
        this.handler.post(new FinishLoadingTask(this));
    }

    /**
     * The listener runs if the user cancels the dialog, for example with the back key.
     */
    public void showLoading(DialogInterface.OnCancelListener listener) {
        this.handler.post(new ShowLoadingDialogTask(this, listener));
    }

    public void showMessageWithCancel(String text, DialogInterface.OnCancelListener listener) {
        this.handler.post(new ShowMessageDialogTask(this, text, listener));
    }

    public void hideLoading() {
        this.handler.post(new HideLoadingDialogTask(this));
    }
}
