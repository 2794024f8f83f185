/*
 * Main-thread task that dismisses the loader's progress dialog, if one exists, and clears the
 * field so a later show starts from null.
 */
package de.talnolor.utils;

class DismissProgressTask implements Runnable {
  final CurrentLocationLoader owner;

  DismissProgressTask(CurrentLocationLoader owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.progressDialog != null) {
      owner.progressDialog.dismiss();
      owner.progressDialog = null;
    }
  }
}
