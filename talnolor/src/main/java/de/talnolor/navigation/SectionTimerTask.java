/*
 * Section-timer task that posts SectionTimerRunnable to the UI thread. It keeps the section index
 * it was scheduled for and sets its own cancelled flag, because a runnable that was already posted
 * still runs after TimerTask.cancel.
 */
package de.talnolor.navigation;

import java.util.TimerTask;

class SectionTimerTask extends TimerTask {

    boolean cancelled = false;

    final SimpleNavigationManager manager;
    int sectionIndex;

    SectionTimerTask(SimpleNavigationManager manager, int sectionIndex) {
        this.manager = manager;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public void run() {
        this.manager.environment.getApp().runOnUiThread(new SectionTimerRunnable(this));
    }

    @Override
    public boolean cancel() {
        this.cancelled = true;
        return super.cancel();
    }
}
