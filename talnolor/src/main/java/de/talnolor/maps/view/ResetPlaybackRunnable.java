/*
 * Puts playback back into STATE_INITIAL once PlaybackTask finds playback ahead of the clock.
 */
package de.talnolor.maps.view;

class ResetPlaybackRunnable implements Runnable {
    final PlaybackTask task;

    ResetPlaybackRunnable(PlaybackTask playbackTask) {
        this.task = playbackTask;
    }

    @Override
    public void run() {
        this.task.controller.setState(PlaybackState.STATE_INITIAL);
    }
}
