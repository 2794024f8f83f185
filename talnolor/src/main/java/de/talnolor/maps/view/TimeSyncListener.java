/*
 * Moves playback to a time the user picked, clamped to a window before now, then updates the map
 * time and refreshes the view. A null time is ignored.
 */
package de.talnolor.maps.view;

import de.talnolor.data.DateTime;
import de.talnolor.main.TimeSelectionListener;

class TimeSyncListener implements TimeSelectionListener {
    final PlaybackController controller;

    TimeSyncListener(PlaybackController playbackController) {
        this.controller = playbackController;
    }

    @Override
    public void onTimeSelected(DateTime dateTime, boolean gotoNow) {
        if (dateTime != null) {
            // The passed DateTime is changed in place: a pick 30 minutes ago becomes one hour ago,
            // and one two days ago becomes 24 hours ago.
            DateTime now = new DateTime();
            // keep the selected time between 24 hours and one hour before now
            if (dateTime.getTime() < now.getTime() - 86400000) {
                dateTime.setTime(now.getTime() - 86400000);
            } else if (dateTime.getTime() > now.getTime() - 3600000) {
                dateTime.setTime(now.getTime() - 3600000);
            }
            synchronized (this.controller.time) {
                this.controller.time = dateTime;
                this.controller.mapView.setPlaybackTime(this.controller.time, this.controller.speeds[this.controller.speedIndex], true);
            }
            this.controller.refreshView();
        }
    }
}
