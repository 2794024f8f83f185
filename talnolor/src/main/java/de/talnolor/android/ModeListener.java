package de.talnolor.android;

/**
 * Listener for changes of the adapter's search mode.
 */
public interface ModeListener {
  /**
   * Called when the adapter's mode changes.
   */
  void onModeChanged(int mode);
}
