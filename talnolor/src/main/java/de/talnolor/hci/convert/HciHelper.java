/*
 * Gives two ways from an HCI result to connections. toConnectionList wraps the whole result with
 * its request in a ConnectionSearchResult without inspecting it. parse scans the service frames in
 * order for the first usable single connection.
 */
package de.talnolor.hci.convert;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.connection.Connection;
import de.talnolor.data.connection.ConnectionSearchResult;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;

/**
 * Turns trip search, search-on-trip and reconstruction results into connections.
 */
public class HciHelper {

    public ConnectionList toConnectionList(HCIResult result, ConnectionRequest request) {
        // result is passed on unchecked here, even when null.
        return new ConnectionSearchResult(request, result);
    }

    /**
     * Answers the first connection of the first frame that holds a reconstruction or a trip search
     * without service error, or null when there is none.
     */
    public Connection2 parse(HCIResult result) {
        if (result == null) {
            return null;
        }
        // A frame whose error is anything other than OK is skipped, while a missing error counts
        // as success.
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
                continue;
            }
            HCIServiceResult res = frame.getRes();
            if (res instanceof HCIServiceResult_Reconstruction) {
                HCIServiceResult_Reconstruction rec = (HCIServiceResult_Reconstruction) res;
                // A reconstruction or trip search whose connection list is null or empty does not
                // end the scan; the next frame is tried.
                if (rec.getOutConL() != null && !rec.getOutConL().isEmpty()) {
                    return new Connection(rec);
                }
            } else if (res instanceof HCIServiceResult_GenericTripSearch) {
                HCIServiceResult_GenericTripSearch trip = (HCIServiceResult_GenericTripSearch) res;
                if (trip.getOutConL() != null && !trip.getOutConL().isEmpty()) {
                    // Index 0 picks the first outgoing connection of the search.
                    return new Connection(trip, 0);
                }
            }
        }
        return null;
    }
}
