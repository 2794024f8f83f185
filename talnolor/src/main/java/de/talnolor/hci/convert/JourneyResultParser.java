/*
 * Reads journey details frames out of an HCI result. parseJourneys wraps the journey of every
 * usable frame, together with the frame's common data, as an HciJourney. parse stops at the first
 * such frame and wraps its whole result as a stop sequence. Both use the same isOk test and skip
 * frames whose journey is null.
 */
package de.talnolor.hci.convert;

import de.talnolor.data.Journey;
import de.talnolor.data.StopSequence;
import de.talnolor.data.hci.HciJourney;
import de.talnolor.data.connection.StopSequenceResult;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses journey details results. Frames with a service
 * error are skipped.
 */
public class JourneyResultParser {

    /**
     * One journey per journey details frame, in frame order.
     */
    public List<Journey> parseJourneys(HCIResult result) {
        List<Journey> journeys = new ArrayList<>();
        // A null result gives an empty list rather than null, so callers can iterate without a
        // check; parse returns null instead.
        if (result == null) {
            return journeys;
        }
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            if (isOk(frame) && frame.getRes() instanceof HCIServiceResult_JourneyDetails) {
                HCIServiceResult_JourneyDetails res = (HCIServiceResult_JourneyDetails) frame.getRes();
                // A frame without a journey adds nothing, so the list can be shorter than the
                // frame count; three details frames with one null journey give two entries.
                if (res.getJourney() != null) {
                    journeys.add(new HciJourney(res.getJourney(), res.getCommon()));
                }
            }
        }
        return journeys;
    }

    /**
     * The stop sequence of the first journey details frame, or null.
     */
    public StopSequence parse(HCIResult result) {
        if (result == null) {
            return null;
        }
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            if (isOk(frame) && frame.getRes() instanceof HCIServiceResult_JourneyDetails) {
                HCIServiceResult_JourneyDetails res = (HCIServiceResult_JourneyDetails) frame.getRes();
                if (res.getJourney() != null) {
                    return new StopSequenceResult(res);
                }
            }
        }
        return null;
    }

    private boolean isOk(HCIServiceResultFrame frame) {
        return frame.getErr() == null || frame.getErr() == HCIServiceError.OK;
    }
}
