/*
 * Turns a list of location requests into one HCI request with a JOURNEY_DETAILS frame per entry.
 * Each frame body comes from createDetails and is wrapped by the inherited createFrame and
 * createRequest. Every frame asks for the stop list, and polyline use follows the inherited
 * defaults. The parser is held here only so callers can read the answer with it.
 */
package de.talnolor.hci.handler;

import de.talnolor.data.LocationRequest2;
import de.talnolor.data.connection.DataConverter;
import de.talnolor.hci.access.HciAccessConfig;
import de.talnolor.hci.connection.HciRequestBase;
import de.talnolor.hci.convert.JourneyResultParser;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails;
import de.talnolor.utils.DisplayFlags;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds journey details requests, one frame per journey, with the stop sequence.
 */
public class JourneyHandler extends HciRequestBase {

    private final JourneyResultParser parser = new JourneyResultParser();

    public JourneyHandler(String baseUrl, String accessId, TextFields textFields, DisplayFlags flags,
                          ViewSettings viewSettings, HciAccessConfig accessConfig) {
        super(baseUrl, accessId, textFields, flags, viewSettings, accessConfig);
    }

    public JourneyResultParser getParser() {
        return parser;
    }

    /**
     * Frame ids follow the order of the requests, starting at "0".
     */
    public HCIRequest createJourneysRequest(List<LocationRequest2> requests) {
        List<HCIServiceRequestFrame> frames = new ArrayList<>();
        // Frame ids are the running index as text, so three requests give ids "0", "1" and "2" and
        // answers can be matched back by position. An empty list gives a request with no frames.
        int i = 0;
        for (LocationRequest2 request : requests) {
            frames.add(createFrame(HCIServiceMethod.JOURNEY_DETAILS, createDetails(request), String.valueOf(i++)));
        }
        return createRequest(frames);
    }

    protected HCIServiceRequest_JourneyDetails createDetails(LocationRequest2 request) {
        HCIServiceRequest_JourneyDetails details = new HCIServiceRequest_JourneyDetails();
        details.setJid(request.getJourneyId());
        // Without a request time no date is sent.
        if (request.getDateTime() != null) {
            details.setDate(DataConverter.toDate(request.getDateTime()));
        }
        details.setGetPasslist(true);
        details.setGetPolyline(defaults.getPolyline());
        return details;
    }
}
