/*
 * Builds the Android dialog and the initial state of a DownloadProgressDialog by writing straight
 * into its package fields, so it must run before anything uses outer.dialogBuilder,
 * progressDialog, messages or toast. It wires a back button to CancelClickListener and an optional
 * action button to OkClickListener, uses the shared container as content, adds the OK and cancel
 * menu items, and installs resultListener as menu listener. It ends by putting the dialog into
 * STATE_MSG.
 */
package de.talnolor.framework;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.widget.Toast;

import de.talnolor.android.DialogBuilder;
import de.talnolor.android.R;

import java.util.Vector;

class DialogBuilderTask implements Runnable {
    final DownloadProgressDialog outer;
    final String actionLabel;
    final long timeout;
    final String actionTag;
    final DialogInterface.OnCancelListener cancelListener;
    final ActionListener resultListener;

    DialogBuilderTask(DownloadProgressDialog outer, String actionLabel, long timeout, String actionTag, DialogInterface.OnCancelListener cancelListener, ActionListener resultListener) {
        this.outer = outer;
        this.actionLabel = actionLabel;
        this.timeout = timeout;
        this.actionTag = actionTag;
        this.cancelListener = cancelListener;
        this.resultListener = resultListener;
    }

    @SuppressLint("ShowToast")
    @Override
    public void run() {
        outer.dialogBuilder =
                new DialogBuilder(outer.talnolorContext.getApp());
        outer.dialogBuilder.setBackButton(outer.talnolorContext.getContext().getResources().getString(R.string.haf_back), new CancelClickListener(this));

        // The action button is added only when a label is given; the short DownloadProgressDialog
        // constructor passes null, so that path shows just the back button.
        if (actionLabel != null) {
            outer.dialogBuilder.setActionButton(actionLabel, new OkClickListener(this), timeout, actionTag);
        }

        outer.dialogBuilder.setContentView(outer.container);
        outer.progressDialog = outer.dialogBuilder.create();
        outer.progressDialog.setTitle(outer.titleText);
        outer.progressDialog.setOnCancelListener(cancelListener);

        outer.addMenuItem(outer.okButton);
        outer.addMenuItem(outer.cancelButton);

        outer.setMenuListener(resultListener);

        // setSize(5) fills the vector with five null slots, so ProgressUpdater can read all five
        // and skip the empty ones.
        outer.messages = new Vector(5);
        outer.messages.setSize(5);
        outer.toast = Toast.makeText(outer.talnolorContext.getApp(), "", Toast.LENGTH_SHORT);

        outer.state = DownloadProgressDialog.STATE_MSG;
    }
}
