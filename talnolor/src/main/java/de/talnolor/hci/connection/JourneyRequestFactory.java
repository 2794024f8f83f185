/*
 * Adds nothing to LocationHandler but a public constructor that forwards every argument unchanged.
 * All request building comes from LocationHandler, and this class gives the journey search its own
 * type to hold it by.
 */
package de.talnolor.hci.connection;

import de.talnolor.hci.access.HciAccessConfig;
import de.talnolor.hci.handler.LocationHandler;
import de.talnolor.utils.DisplayFlags;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;

/**
 * The location requests of {@link LocationHandler}, as the journey search uses them.
 */
public class JourneyRequestFactory extends LocationHandler {

    public JourneyRequestFactory(String baseUrl, String accessId, TextFields textFields, DisplayFlags flags,
                                 ViewSettings viewSettings, HciAccessConfig accessConfig) {
        super(baseUrl, accessId, textFields, flags, viewSettings, accessConfig);
    }
}
