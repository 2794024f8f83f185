/*
 * Builds a journey details request from a LocationRequest2. The service request comes from
 * createDetails, inherited from JourneyHandler, and is sent as the single frame, with id "0", of a
 * new request. The constructor only forwards all its arguments to JourneyHandler.
 */
package de.talnolor.hci.connection;

import de.talnolor.data.LocationRequest2;
import de.talnolor.hci.access.HciAccessConfig;
import de.talnolor.hci.handler.JourneyHandler;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.utils.DisplayFlags;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;

/**
 * The journey details request of {@link JourneyHandler} for a single journey.
 */
public class HciService extends JourneyHandler {

    public HciService(String baseUrl, String accessId, TextFields textFields, DisplayFlags flags,
                      ViewSettings viewSettings, HciAccessConfig accessConfig) {
        super(baseUrl, accessId, textFields, flags, viewSettings, accessConfig);
    }

    public HCIRequest createRequest(LocationRequest2 request) {
        return createRequest(HCIServiceMethod.JOURNEY_DETAILS, createDetails(request));
    }
}
