/*
 * Extends the train search builder with createLocationRequest. That method takes the journey match
 * built by createMatch from the params and, when the start location has a location id, adds a
 * station filter of mode INC on that id. It then wraps the match in a single-frame JOURNEY_MATCH
 * request.
 */
package de.talnolor.hci.connection;

import de.talnolor.data.request.trainsearch.TrainSearchParams;
import de.talnolor.hci.access.HciAccessConfig;
import de.talnolor.hci.handler.TrainSearchHandler;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_JourneyMatch;
import de.talnolor.utils.DisplayFlags;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;

/**
 * The train search requests of {@link TrainSearchHandler}, plus the search limited to journeys
 * that stop at the start location of the params.
 */
public class TrainSearchRequestFactory extends TrainSearchHandler {

    public TrainSearchRequestFactory(String baseUrl, String accessId, TextFields textFields, DisplayFlags flags,
                                     ViewSettings viewSettings, HciAccessConfig accessConfig) {
        super(baseUrl, accessId, textFields, flags, viewSettings, accessConfig);
    }

    public HCIRequest createLocationRequest(TrainSearchParams params) {
        HCIServiceRequest_JourneyMatch match = createMatch(params);
        // A null start location and a start whose lid is null both skip the filter, so the request
        // keeps the match exactly as createMatch built it; a start with lid null gives the same
        // request as no start at all.
        if (params.getStartLocation() != null && params.getStartLocation().getLid() != null) {
            addFilter(match.getJnyFltrL(), HCIJourneyFilterType.STATIONS, HCIJourneyFilterMode.INC, params.getStartLocation().getLid());
        }
        return createRequest(HCIServiceMethod.JOURNEY_MATCH, match);
    }
}
