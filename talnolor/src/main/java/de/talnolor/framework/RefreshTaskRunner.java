/*
 * Main-looper half of RefreshTask2, refreshing the task's target at its position.
 */
package de.talnolor.framework;

class RefreshTaskRunner implements Runnable {
    final RefreshTask2 task;
    RefreshTaskRunner(RefreshTask2 task) {
        this.task = task;
    }
    @Override
    public void run() {
        task.target.refresh(task.position);
    }
}
