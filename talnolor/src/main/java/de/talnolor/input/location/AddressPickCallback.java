package de.talnolor.input.location;

import de.talnolor.data.Location2;

/**
 * Receives the location that a search, a map, a list or the current position gave, or null when
 * the pick was cancelled or failed.
 */
public interface AddressPickCallback {

    /**
     * @param location    the picked location, null without one
     * @param requestCode the code the pick was started with
     */
    void onLocationPicked(Location2 location, int requestCode);
}
