/*
 * Completion listener that does nothing; cancelSearch installs it so a finishing search starts no
 * follow-up.
 */
package de.talnolor.android;

class NoOpCallback implements CompletionListener {
  final LocationSearchAdapter adapter;
  NoOpCallback(LocationSearchAdapter adapter) {
    this.adapter = adapter;
  }
  @Override
  public void onFinished() {
    // NOP
  }
}
