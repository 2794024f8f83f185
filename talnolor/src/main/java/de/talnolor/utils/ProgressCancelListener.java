/*
 * Handles the user cancelling the progress dialog. It reports failure first, while the loader is
 * still uncancelled so the null result reaches the callback, and only then cancels the loader.
 */
package de.talnolor.utils;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
  final ShowProgressDialogTask owner;

  ProgressCancelListener(ShowProgressDialogTask owner) {
    this.owner = owner;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    owner.owner.reportFailure();
    owner.owner.cancel();
  }
}
