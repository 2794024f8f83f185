/*
 * Runs when the pending search finishes. It starts a new LocationSearchTask on a new thread for
 * the adapter's current query, with startSearch's force flag, and stores it as searchTask.
 */
package de.talnolor.android;

class RestartCallback implements CompletionListener {
  final LocationSearchAdapter adapter;
  final boolean forceRefresh;
  RestartCallback(LocationSearchAdapter adapter, boolean forceRefresh) {
    this.adapter = adapter;
    this.forceRefresh = forceRefresh;
  }
  @Override
  public void onFinished() {
    // Start a new task immediately
    this.adapter.searchTask = new LocationSearchTask(this.adapter, this.adapter.searchQuery, this.forceRefresh);
    Thread thread = new Thread(this.adapter.searchTask);
    thread.start();
  }
}
