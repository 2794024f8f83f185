/*
 * Runs a journey location search offline. For each request of the OfflineJourneySearch it queries
 * LocalPoiSearch, gathers every hit into one list, and then delivers that list once through a
 * ConnectionResultHandler, followed by onComplete; this task raises no failure or cancel event.
 */
package de.talnolor.data.request.journey;

import de.talnolor.data.Location2;
import de.talnolor.data.offline.LocalPoiSearch;
import de.talnolor.data.request.ProductBits;

import java.util.List;
import java.util.Vector;

class DirectJourneyTask extends ProductBits {
    final OfflineJourneySearch search;

    DirectJourneyTask(OfflineJourneySearch search) {
        this.search = search;
    }

    @Override
    public void run() {
        ConnectionListener listener = new ConnectionResultHandler(this.search);
        List<Location2> allResults = new Vector<Location2>();

        for (JourneyRequest jreq : search.requests) {
            Location2 original = jreq.getOrigin();
            List<Location2> results;

            // The search number follows the request mode: DESTINATION gives 2, VIA gives 7, and
            // UNKNOWN or any other mode gives 1.
            int conMode;
            switch (jreq.getMode()) {
                case DESTINATION:
                    conMode = 2;
                    break;
                case VIA:
                    conMode = 7;
                    break;
                case UNKNOWN:
                default:
                    conMode = 1;
            }
            // A bike-only request searches near the origin and ignores conMode.
            if (jreq.isBikeOnly()) {
                results = LocalPoiSearch.searchNear(original);
            } else {
                results = LocalPoiSearch.search(original, conMode, true);
            }
            allResults.addAll(results);
        }
        listener.onResults(allResults);
        listener.onComplete();
    }
}
