/*
 * Timer tick that advances the playback clock by elapsed real time times the current speed, then
 * reschedules itself.
 */
package de.talnolor.maps.view;

import java.util.TimerTask;

class PlaybackTask extends TimerTask {
    final PlaybackController controller;

    PlaybackTask(PlaybackController playbackController) {
        this.controller = playbackController;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // The first tick, while lastTick is zero, only records the time. For example, 500 ms
        // elapsed at speed 60 moves playback 30 seconds.
        if (this.controller.lastTick > 0) {
            synchronized (this.controller.time) {
                PlaybackController playbackController = this.controller;
                playbackController.time.setMillis(playbackController.time.getTimeInMillis() + ((now - this.controller.lastTick) * this.controller.speeds[this.controller.speedIndex]));
                this.controller.mapView.setPlaybackTime(this.controller.time, this.controller.speeds[this.controller.speedIndex], false);
                // playback has caught up with the real time: reset instead of ticking on
                if (this.controller.time.getTimeInMillis() > System.currentTimeMillis()) {
                    // Returns without updating lastTick or scheduling another tick, so the tick
                    // chain stops here.
                    this.controller.handler.post(new ResetPlaybackRunnable(this));
                    return;
                }
            }
            this.controller.uiHandler.post(new RefreshMapRunnable(this));
        }
        this.controller.lastTick = now;
        this.controller.scheduleTick();
    }
}
