package de.talnolor.hci.connection;

import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.hci.access.HciAccessConfig;
import de.talnolor.hci.convert.LocationResultParser;
import de.talnolor.hci.handler.LocationHandler;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.utils.DisplayFlags;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;

/**
 * The location requests of {@link LocationHandler} under the names of the journey search.
 */
public class JourneyRequestFactory extends LocationHandler {

    public JourneyRequestFactory(String baseUrl, String accessId, TextFields textFields, DisplayFlags flags,
                                 ViewSettings viewSettings, HciAccessConfig accessConfig) {
        super(baseUrl, accessId, textFields, flags, viewSettings, accessConfig);
    }

    public HCIRequest createSimpleRequest(JourneyRequest request, boolean exact) {
        return createLocationRequest(request, exact);
    }

    public HCIRequest createBikeOnlyRequest(JourneyRequest request) {
        return createAreaRequest(request);
    }

    public HCIRequest createRequest(JourneyRequest request) {
        return createNearbyRequest(request);
    }

    public LocationResultParser getResultParser() {
        return getParser();
    }
}
