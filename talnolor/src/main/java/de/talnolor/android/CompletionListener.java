/*
 * Single-method callback that LocationSearchTask calls once a cancelled search has finished.
 */
package de.talnolor.android;

public interface CompletionListener {
    void onFinished();
}
