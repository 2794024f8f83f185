package de.talnolor.data.legacy;

import de.talnolor.data.LocationRequest2;

/**
 * A journey details request to a legacy (XML) server.
 */
public interface LegacyLocationRequest extends LocationRequest2 {
}
