package de.talnolor.history.provider;

import de.talnolor.data.Location2;

/**
 * Takes a location chosen from the history, favorites or a drop (e.g. into the request form).
 */
public interface HistoryProvider {
    /**
     * @param location    the chosen location
     * @param requestCode tells what the location was chosen for
     */
    void select(Location2 location, int requestCode);
}
