package de.talnolor.input.location;

import de.talnolor.data.Location2;

/**
 * Writes a location into a field of a request form.
 */
public interface LocationInputHandler {

    /**
     * While updating, changes are collected and told to the request listener once updating ends.
     */
    void setUpdating(boolean updating);

    /**
     * @param field 100 for the start, 200 for the target, 300 for the via
     */
    void setLocation(Location2 location, int field);
}
