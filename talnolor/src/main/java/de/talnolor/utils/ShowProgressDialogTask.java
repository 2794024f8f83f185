/*
 * Builds and shows an indeterminate waiting dialog on the main thread for a CurrentLocationLoader,
 * unless the loader is cancelled or useLastKnown is false. The dialog closes on back or an outside
 * touch, and either one goes through ProgressCancelListener to report failure and cancel.
 */
package de.talnolor.utils;

import android.app.ProgressDialog;

import de.talnolor.android.R;

class ShowProgressDialogTask implements Runnable {
  final CurrentLocationLoader owner;

  ShowProgressDialogTask(CurrentLocationLoader owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (!owner.cancelled) {
      if (this.owner.useLastKnown) {
        owner.dismissProgressDialog();
        owner.progressDialog = new ProgressDialog(owner.activity);
        owner.progressDialog.setIndeterminate(true);
        owner.progressDialog.setTitle(R.string.haf_gps_wait_title);
        owner.progressDialog.setMessage(owner.activity.getText(R.string.haf_gps_wait_message));
        owner.progressDialog.setCancelable(true);
        owner.progressDialog.setCanceledOnTouchOutside(true);
        // The listener receives this task and reaches the loader through its owner field.
        owner.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        owner.progressDialog.show();
      }
    }
  }
}
