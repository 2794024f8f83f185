/*
 * Runs a journey location search against the HCI service. Each request of the OnlineJourneySearch
 * is fetched in turn, and the results are gathered and delivered once, followed by onComplete. Any
 * exception ends the loop, and none of the partial results are delivered. In that case the task
 * reports onCancel if it was cancelled; otherwise a RequestException goes to onFailure and
 * anything else to onException.
 */
package de.talnolor.data.request.journey;

import de.talnolor.app.RequestException;
import de.talnolor.data.Location2;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.ServiceRequest;
import de.talnolor.hci.connection.JourneyRequestFactory;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.services.locate.HciServiceClient;
import de.talnolor.services.locate.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

class HciJourneyTask extends ServiceRequest {
    final OnlineJourneySearch search;

    public HciJourneyTask(OnlineJourneySearch search) {
        super(search.context);
        this.search = search;
    }

    @Override
    public void run() {
        ConnectionListener listener = new ConnectionResultHandler(search);
        List<Location2> allResults = new ArrayList<Location2>();

        try {
            for (JourneyRequest jreq : search.requests) {
                List<Location2> results = fetchLocations(jreq, listener);

                // a single result that needs resolving is requested again as origin
                if (results.size() == 1 && results.get(0).needsResolution()) {
                    // The copy is changed instead of the search's own request, so that request
                    // keeps its origin. The copy's origin is then replaced by the single
                    // unresolved result.
                    jreq = new JourneyRequest(jreq);
                    jreq.setOrigin(results.get(0));

                    // Only one extra query is made: this result is added as it is, even if it
                    // still needs resolving.
                    results = fetchLocations(jreq, listener);
                }
                allResults.addAll(results);
            }
        } catch (RequestException re) {
            if (isCancelled()) {
                listener.onCancel();
            } else {
                listener.onFailure(re);
            }
            return;
        } catch (Throwable t) {
            if (this.isCancelled()) {
                listener.onCancel();
            } else {
                // Any other error is reported as CGI_FAIL, carrying the throwable's message.
                listener.onException(new RequestError(ErrorCode.CGI_FAIL, t.getMessage()));
            }
            return;
        }

        listener.onResults(allResults);
        listener.onComplete();
    }

    private List<Location2> fetchLocations(JourneyRequest jreq, RequestCallback listener) throws RequestException {
        boolean listAlways = false;
        JourneyRequestFactory factory = ServiceLocator.getJourneyRequestFactory(search.context);
        HCIRequest req;

        boolean noWalk = jreq.isNoWalk();
        // The request kind is chosen as follows. No flags and not bike-only gives a plain location
        // request. Bike-only gives an area request, whatever the flags. Anything else gives a
        // nearby request, for example flags 4 from a waypoint or 2 from a transfer limit.
        // listAlways follows noWalk only in the last two cases.
        if (jreq.getFlags() == 0 && !jreq.isBikeOnly()) {
            req = factory.createLocationRequest(jreq, false);
        } else if (jreq.isBikeOnly()) {
            req = factory.createAreaRequest(jreq);
            listAlways = noWalk;
        } else {
            req = factory.createNearbyRequest(jreq);
            listAlways = noWalk;
        }

        HciServiceClient client;
        // The origin must be set. Type 102 sends the request to the server under the
        // "URL_HCI_SERVER_INDOOR" key; every other type uses the default server.
        if (jreq.getOrigin().getType() == 102) {
            client = new HciServiceClient(this.search.context, "URL_HCI_SERVER_INDOOR");
        } else {
            client = new HciServiceClient(this.search.context);
        }

        HCIResult hciResult = client.execute(this.service, req, listener);
        List<Location2> results = factory.getParser().parse(hciResult, listAlways);

        return results;
    }
}
