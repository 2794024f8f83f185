/*
 * Applies a speed picked from a dialog list: the item position indexes speeds, the map gets the
 * new speed and the timer restarts.
 */
package de.talnolor.maps.view;

import android.content.DialogInterface;

class SpeedSelectListener implements DialogInterface.OnClickListener {
    final PlaybackController controller;

    SpeedSelectListener(PlaybackController playbackController) {
        this.controller = playbackController;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        this.controller.speedIndex = which;
        this.controller.mapView.setPlaybackTime(this.controller.time, this.controller.speeds[this.controller.speedIndex], true);
        this.controller.restartTimer();
    }
}
