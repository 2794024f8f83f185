/*
 * Callback HistoryCheckThread calls once a run ends without interruption.
 */
package de.talnolor.history;

public interface HistoryUpdateListener {
    void onUpdateFinished();
}
