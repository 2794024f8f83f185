/*
 * Shows the fragment's location on the shared mobility map, but only when the app's navigation
 * stacks include one named "mobilitymap".
 */
package de.talnolor.ui.location.actions;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.screen.BasicMapScreen;

import java.util.Arrays;

class MapOpenClickListener implements View.OnClickListener {
    final StationInfoFragment owner;

    MapOpenClickListener(StationInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        BasicMapScreen mapScreen = null;
        // When that stack is not configured, mapScreen stays null and the click does nothing.
        if (Arrays.asList(owner.talnolorContext.getApp().getResources().getStringArray(R.array.haf_nav_stacknames)).contains("mobilitymap")) {
            TalnolorFragment existing = owner.talnolorContext.getApp().findScreen("mobilitymap");
            // An existing screen registered under that name is reused when it is a map screen.
            // Otherwise a new one is created with no result target.
            if (existing instanceof BasicMapScreen) {
                mapScreen = (BasicMapScreen) existing;
            } else {
                mapScreen = new BasicMapScreen("mobilitymap", owner.talnolorContext, null);
            }
        }
        if (mapScreen != null) {
            // The location overlay is focused before the screen is pushed, so it is already in
            // place when the map appears.
            mapScreen.focusOverlay(mapScreen.createLocationOverlay(owner.location));
            owner.talnolorContext.getApp().pushScreen(mapScreen, owner.resultTarget, 7);
        }
    }
}
