package de.talnolor.app;

/**
 * Runs a runnable on the UI thread and wakes the thread that waits on this object in runOnUi.
 */
class BlockingUiRunnable implements Runnable {

    final TalnolorBaseApp app;
    final Runnable run;

    BlockingUiRunnable(TalnolorBaseApp app, Runnable run) {
        this.app = app;
        this.run = run;
    }

    @Override
    public void run() {
        try {
            run.run();
        } finally {
            synchronized (this) {
                notifyAll();
            }
        }
    }
}
