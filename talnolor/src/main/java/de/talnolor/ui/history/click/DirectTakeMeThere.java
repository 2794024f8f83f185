package de.talnolor.ui.history.click;

import android.view.View;

import de.talnolor.data.Location2;

/***
 * Use the GPS-location as start location for a take-me-there action
 */
class DirectTakeMeThere implements TakeMeThereAction {
    /**
     * The related listener
     */
    final TakeMeThereListener owner;

    /**
     * Creates a new handler
     *
     * @param owner The related listener
     */
    DirectTakeMeThere(TakeMeThereListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTakeMeThere(View view, Location2 selectedItem, String uiSource) {
        // Permission and location services are not checked here. The current location is used as
        // the start exactly as it is returned.
        owner.startRequest(owner.getCurrentLocation(), selectedItem);
    }
}
