/*
 * Main-thread task, posted when no location service exists, that shows an alert with a title, a
 * message and an OK button that only closes it. It is skipped if the loader was cancelled before
 * the task ran.
 */
package de.talnolor.utils;

import android.app.AlertDialog;

import de.talnolor.android.R;

class NoServiceDialogTask implements Runnable {
  final CurrentLocationLoader owner;

  NoServiceDialogTask(CurrentLocationLoader owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (!owner.cancelled) {
      new AlertDialog.Builder(owner.activity)
          .setTitle(R.string.haf_error_current_position_noservice_title)
          .setMessage(R.string.haf_error_current_position_noservice)
          .setPositiveButton(R.string.haf_ok, null)
          .show();
    }
  }
}
