/*
 * Waits on a background thread and then hands preview-map work back to the fragment's UI thread.
 */
package de.talnolor.ui.location.actions;

class DelayedLoadTask implements Runnable {
    final StationInfoFragment owner;

    DelayedLoadTask(StationInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // The one-second sleep happens on the thread that runs this task, so the UI is not
            // blocked. An interrupt only cuts the wait short.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
        }
        // The follow-up runnable receives this task, which gives it a path back to the owning
        // fragment.
        owner.runOnUiThread(new PreviewMapRunnable(this));
    }
}
