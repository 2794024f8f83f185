/*
 * Runnable that updateStartStation posts to the UI thread. It writes the request's station name
 * into the start input, or clears the input when there is no station.
 */
package de.talnolor.ui.stationtable.screen;

import de.talnolor.android.R;

class StartStationUpdater implements Runnable {

    final StationTableRequestScreen screen;

    StartStationUpdater(StationTableRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.request.getStation() == null) {
            screen.startInput.setText(null);
            // getResources needs the fragment to be attached, so the spoken content description is
            // only set while isAdded is true. The visible text is set in both cases.
            if (screen.isAdded()) {
                screen.startInput.setContentDescription(null);
            }
        } else {
            screen.startInput.setText(screen.request.getStation().getName());
            if (screen.isAdded()) {
                screen.startInput.setContentDescription(screen.getResources().
                        getString(R.string.haf_descr_start_station,
                                screen.request.getStation().getName()));
            }
        }
        screen.startInput.setSelected(true);
    }
}
