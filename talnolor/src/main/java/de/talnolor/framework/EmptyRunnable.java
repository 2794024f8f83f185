/*
 * Runnable whose run method does nothing with its host SelectionFragment.
 */
package de.talnolor.framework;

class EmptyRunnable implements Runnable {
    final SelectionFragment host;

    EmptyRunnable(SelectionFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
    }
}
