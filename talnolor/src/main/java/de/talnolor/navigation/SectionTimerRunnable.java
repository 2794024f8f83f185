/*
 * UI-thread half of the section timer. It advances the manager only when the task was not
 * cancelled and its section lies after the last section reached by event.
 */
package de.talnolor.navigation;

class SectionTimerRunnable implements Runnable {

    final SectionTimerTask task;

    SectionTimerRunnable(SectionTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!this.task.cancelled && this.task.sectionIndex > this.task.manager.lastArrivedIndex)
            this.task.manager.advanceToNextSection();
    }
}
