package de.talnolor.ui.lookup;

import de.talnolor.data.Location2;
import de.talnolor.input.location.AddressPickCallback;

/**
 * A location chosen on a follow-up screen (current position, selection of a match) is handled
 * like one picked from the list.
 */
class PickResultCallback implements AddressPickCallback {
    final LocationSearchScreen screen;

    PickResultCallback(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onLocationPicked(Location2 location, int requestCode) {
        if (location != null) {
            screen.handleResult(location);
        }
    }
}
