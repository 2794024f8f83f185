/*
 * Opens a location search screen for choosing the station table direction, built from the
 * controller's environment, fragment and selection helper, and shows it on top of the controller's
 * fragment.
 */
package de.talnolor.ui.stationtable.adapter;

import android.view.View;

import de.talnolor.ui.lookup.LocationSearchScreen;

class DirectionClickListener implements View.OnClickListener {

    final StationTableOptionsController controller;

    DirectionClickListener(StationTableOptionsController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // A new screen is built on every click. setStationsOnly(false) lets locations other than
        // stations be offered as well.
        LocationSearchScreen locationSearch = new LocationSearchScreen(
                controller.env, controller.fragment,
                controller.helper, 300)
                .setFilterIds(new int[] { 1 }).setStationsOnly(false);

        controller.env.getApp().showScreen(locationSearch, controller.fragment, 7);
    }

}
