/*
 * Fires once after scheduleRefresh's one-second delay, starts an unforced search, and then cancels
 * the adapter's timer.
 */
package de.talnolor.android;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
  final LocationSearchAdapter adapter;
  RefreshTask(LocationSearchAdapter adapter) {
    this.adapter = adapter;
  }
  @Override
  public void run() {
    this.adapter.startSearch(false);
    // Cancel timer
    this.adapter.debounceTimer.cancel();
  }
}
