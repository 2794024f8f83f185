/*
 * Runs the controller's map refresh; PlaybackTask posts it to the UI handler after a tick.
 */
package de.talnolor.maps.view;

class RefreshMapRunnable implements Runnable {
    final PlaybackTask task;

    RefreshMapRunnable(PlaybackTask playbackTask) {
        this.task = playbackTask;
    }

    @Override
    public void run() {
        this.task.controller.refreshView();
    }
}
