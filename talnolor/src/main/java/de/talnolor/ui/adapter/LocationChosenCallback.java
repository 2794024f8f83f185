package de.talnolor.ui.adapter;

import de.talnolor.data.Location2;

/**
 * Hears a location chosen from a list, e.g. the search history.
 */
public interface LocationChosenCallback {

    void onLocationChosen(Location2 location);
}
