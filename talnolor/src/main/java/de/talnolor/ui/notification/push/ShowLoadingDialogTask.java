/*
 * Builds and shows a cancelable dialog on the main thread, swaps its content for the loading
 * layout, and stores it in the owner's loadingDialog. Storing it there lets the hide task and the
 * message task dismiss it later.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;

class ShowLoadingDialogTask implements Runnable {

    final BaseLoadingActions owner;
    final DialogInterface.OnCancelListener listener;

    ShowLoadingDialogTask(BaseLoadingActions baseLoadingActions, DialogInterface.OnCancelListener cancelListener) {
        this.owner = baseLoadingActions;
        this.listener = cancelListener;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.talnolorContext.getContext());
        // Cancelable means back or an outside touch cancels the dialog and fires the listener.
        builder.setCancelable(true).setOnCancelListener(listener);
        this.owner.loadingDialog = builder.show();
        // Called after show() so the shown dialog's content is replaced with the loading layout.
        this.owner.loadingDialog.setContentView(R.layout.haf_load_view);
    }
}
