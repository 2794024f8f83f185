package de.talnolor.ui.planner.options;

import android.view.View;

import de.talnolor.ui.lookup.LocationSearchScreen;

/**
 * Opens the location search for a via; the picked stop comes back to the options form with the
 * via's index as request code.
 */
class ViaClickListener implements View.OnClickListener {
    final ConnectionOptionsUi optionsUi;
    final int index;

    ViaClickListener(ConnectionOptionsUi optionsUi, int index) {
        this.optionsUi = optionsUi;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        LocationSearchScreen search = new LocationSearchScreen(optionsUi.environment, optionsUi.screen, optionsUi, index);
        optionsUi.environment.getApp().showScreen(search, optionsUi.screen, 7);
    }
}
