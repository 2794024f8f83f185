/*
 * Runs an HCI trip search, or a refresh of all results, for a ConnectionRefresher and stores the
 * resulting ConnectionList as the refresher's result. run checks that indoor searching is
 * configured and starts a SearchCallback tagged SEARCH or REFRESH_ALL. searchConnections then
 * takes the lock and, when an end is missing and a VnParameter exists, fills the ends from a
 * reconstructed connection. It then builds and sends the trip request, optionally revitalizes
 * journeys, and converts the answer. Errors during the request close the callback inside
 * searchConnections; a returned list closes it with its own error or with finish.
 */
package de.talnolor.data.request.connection;

import android.support.annotation.NonNull;

import de.talnolor.app.AppSettings;
import de.talnolor.app.RequestException;
import de.talnolor.data.Connection;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.Location2;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.ServiceRequest;
import de.talnolor.hci.connection.ConnectionRequestBuilder;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.CancelToken;
import de.talnolor.net.ConnectionReconstructor;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestBuilders;
import de.talnolor.utils.JourneyRevitalizer;

import java.util.HashMap;
import java.util.List;

class ConnectionSearchTask extends ServiceRequest {
    final ConnectionRefresher request;
    /**
     * true tags the callback REFRESH_ALL instead of SEARCH; the request built and sent is the same
     * either way.
     */
    final boolean refresh;

    ConnectionSearchTask(ConnectionRefresher connectionrefresher, boolean refresh) {
        super(connectionrefresher.context);
        request = connectionrefresher;
        this.refresh = refresh;
    }

    /**
     * Returns null when the lock is busy, or when sending or converting failed. In the failure
     * case the callback has already been closed with cancel, failure or exception.
     */
    ConnectionList searchConnections(
            @NonNull RequestCallback requestcallback) {
        ConnectionList r = null;
        if (request.tryLock()) {
            // Reconstruction is tried only when an end is missing and getVnParameter() gives a
            // value to work from. Otherwise the trip request is built with whatever ends are set.
            if ((request.request.getStartLocation() == null || request.request.getTarget() == null)
                    && request.request.getVnParameter() != null) {
                resolveStations(requestcallback, service);
            }
            HCIRequest hcirequest = null;
            ConnectionRequestBuilder connectionrequestbuilder = HciRequestBuilders.forConnections(request.context);
            try {
                // The refresher's refreshedConnections go into the trip request together with the
                // search parameters.
                hcirequest = connectionrequestbuilder.createTripRequest(request.request, request.refreshedConnections, null);
                String indoorUrl = request.request.isIndoor() ? "URL_HCI_SERVER_INDOOR" : null;
                HciClient client = new HciClient(request.context, indoorUrl);

                HCIResult hciresult = client.send(
                        service, hcirequest, requestcallback);
                // The history update runs only when the setting is on, both ends are known and the
                // variant is "OV". A null variant skips the update.
                if (AppSettings.getInstance().getBoolean("HISTORY_UPDATE_IN_SEARCH", false)
                        && request.request.getStartLocation() != null
                        && request.request.getTarget() != null &&
                        "OV".equals(request.request.getRequestVariant())) {
                    // Keying by location key merges duplicates, so a via equal to the start or
                    // target ends up as one entry, and null vias are skipped.
                    HashMap<String, Location2> map = new HashMap<>();
                    map.put(request.request.getStartLocation().getKey(), request.request.getStartLocation());
                    map.put(request.request.getTarget().getKey(), request.request.getTarget());
                    for (int cnt = 0; cnt < request.request.getViaCount(); cnt++)
                        if (request.request.getViaLocation(cnt) != null)
                            map.put(request.request.getViaLocation(cnt).getKey(), request.request.getViaLocation(cnt));
                    // The same answer is converted twice: once into Connection objects for the
                    // revitalizer, and again below into the ConnectionList that is returned.
                    List<Connection> connections = connectionrequestbuilder.toConnections(hciresult);
                    new JourneyRevitalizer().revitalizeConnections(connections, map, request.request, request.context);
                }

                r = connectionrequestbuilder.getHelper().toConnectionList(hciresult, request.request);
            } catch (RequestException e) {
                // Both catch blocks check for cancellation first, so a cancelled service reports
                // onCancel whichever exception it caused.
                if (service.isCancelled()) {
                    requestcallback.onCancel();
                } else {
                    requestcallback.onFailure(e);
                }
            } catch (Throwable e) {
                if (service.isCancelled()) {
                    requestcallback.onCancel();
                } else {
                    // Unlike the scroll and first/last tasks, the exception's own message becomes
                    // the error text.
                    requestcallback.onException(
                            new RequestError(ErrorCode.CGI_FAIL,  e.getMessage()));
                }
            }
        }

        return r;
    }

    /**
     * Only ends that are still null are filled, so a start or target the caller set is never
     * overwritten. A null reconstruction leaves the request unchanged. The ReconstructionCallback
     * is built from this task and the caller's callback.
     */
    private void resolveStations(RequestCallback calback, CancelToken canceltoken) {
        //do reconstruct
        Connection2 connection = ConnectionReconstructor.reconstructConnection(request.context, request.request, canceltoken, new ReconstructionCallback(this, calback));
        if (connection != null) {
            if (request.request.getStartLocation() == null)
                request.request.setStartLocation(connection.getDeparture().getLocation());
            if (request.request.getTarget() == null)
                request.request.setTarget(connection.getArrival().getLocation());
        }
    }

    @Override
    public void run() {
        // Thrown before the callback starts, so this problem comes out of run as an exception
        // rather than through the callback.
        if (request.request.isIndoor() && !AppSettings.getInstance().hasKey("URL_HCI_SERVER_INDOOR")) {
            throw new UnsupportedOperationException("Indoor-search requested even though it is not configured!");
        }
        SearchCallback callback = new SearchCallback(request, refresh ? ConnectionInfo.REFRESH_ALL : ConnectionInfo.SEARCH);
        callback.start();
        // The result is overwritten even with null, so a failed search also drops the previous
        // list.
        request.result = searchConnections(callback);
        // A null list means the callback was either already closed inside searchConnections or,
        // when the lock was busy, never closed.
        if (request.result != null) {
            if (request.result.getError() != null && request.result.getError().isError()) {
                callback.onException(request.result.getError());
            } else {
                callback.finish();
            }
        }
    }
}
