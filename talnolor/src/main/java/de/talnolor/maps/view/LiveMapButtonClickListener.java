/*
 * Toggles live-map playback on each button click, then has the button refresh its state to match.
 */
package de.talnolor.maps.view;

import android.view.View;

class LiveMapButtonClickListener implements View.OnClickListener {
    final LiveMapButton button;

    LiveMapButtonClickListener(LiveMapButton liveMapButton) {
        this.button = liveMapButton;
    }

    @Override
    public void onClick(View v) {
        this.button.controller.setPlaying(!this.button.controller.isPlaying());
        this.button.updateState();
    }
}
