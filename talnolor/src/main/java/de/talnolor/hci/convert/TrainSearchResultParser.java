/*
 * Flattens the journeys of a result into one list, frame by frame and in list order. Only
 * JourneyMatch and JourneyGeoPos frames contribute. Frames of any other type are passed over, and
 * so are frames whose error is set to anything but OK. Each journey is wrapped together with the
 * common block of its own frame, and parse simply delegates to parseJourneys.
 */
package de.talnolor.hci.convert;

import de.talnolor.data.Journey2;
import de.talnolor.data.hci.HciJourney;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyGeoPos;
import de.talnolor.hci.model.HCIServiceResult_JourneyMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses journey match and journey position results. Frames with a service error are skipped.
 */
public class TrainSearchResultParser {

    /**
     * The journeys of all journey match and journey position frames, in order.
     */
    public List<Journey2> parseJourneys(HCIResult result) {
        // A null result yields this empty list, never null.
        List<Journey2> journeys = new ArrayList<>();
        if (result == null) {
            return journeys;
        }
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            // A missing error counts as success; only a non-null value other than OK skips the
            // frame.
            if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
                continue;
            }
            if (frame.getRes() instanceof HCIServiceResult_JourneyMatch) {
                HCIServiceResult_JourneyMatch res = (HCIServiceResult_JourneyMatch) frame.getRes();
                for (HCIJourney jny : res.getJnyL()) {
                    // The journey is paired with this frame's common, since its indices point into
                    // that frame's lists.
                    journeys.add(new HciJourney(jny, res.getCommon()));
                }
            } else if (frame.getRes() instanceof HCIServiceResult_JourneyGeoPos) {
                HCIServiceResult_JourneyGeoPos res = (HCIServiceResult_JourneyGeoPos) frame.getRes();
                for (HCIJourney jny : res.getJnyL()) {
                    journeys.add(new HciJourney(jny, res.getCommon()));
                }
            }
        }
        return journeys;
    }

    public List<Journey2> parse(HCIResult result) {
        return parseJourneys(result);
    }
}
