package de.talnolor.ui.stationtable.screen;

import android.view.View;

/**
 * Brings the request panel back to the state of the current request: no input error is left on
 * the station field and the options toggle follows the options description.
 */
class ResetPanelUpdater implements Runnable {

    final StationTableRequestScreen screen;

    ResetPanelUpdater(StationTableRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.startInput != null) {
            screen.startInput.setError(null);
        }
        if (screen.optionsToggle != null && screen.optionDescription != null) {
            screen.optionsToggle.setChecked(screen.optionDescription.getVisibility() == View.VISIBLE);
        }
    }
}
