/*
 * Fetches the first or last journey for a connection search that already has a result, and merges
 * it into the shared result held by the ConnectionRefresher. run claims the refresher's lock and
 * marks the shared request's filter as FIRST or LAST. It then builds an HCI request from that
 * request, sends it, and adds the answer to the ConnectionSearchResult. Once started, the callback
 * gets one closing call: cancel, failure, exception or finish.
 */
package de.talnolor.data.request.connection;

import de.talnolor.android.R;
import de.talnolor.app.RequestException;
import de.talnolor.data.connection.ConnectionSearchResult;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.ServiceRequest;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestBuilders;

class ConnectionFirstLastTask
        extends ServiceRequest {
    final ConnectionRefresher request;
    /**
     * true asks for the first journey, false for the last.
     */
    private final boolean first;

    ConnectionFirstLastTask(ConnectionRefresher connectionrefresher, boolean first) {
        super(connectionrefresher.context);
        request = connectionrefresher;
        this.first = first;
    }

    @Override
    public void run() {
        // Nothing happens unless the lock is taken and an earlier search left a result to extend.
        // In that case the callback is never created.
        if (!request.tryLock() || request.result == null) {
            return;
        }
        FirstLastCallback callback = new FirstLastCallback(request, first);
        // The filter has to be set before the HCI request is built, because the builder reads the
        // same request object. It is read back after sending to choose which slot the answer
        // fills.
        request.request.setFilter(first ? JourneyFilter.FIRST : JourneyFilter.LAST);
        callback.start();

        HCIRequest hcirequest = HciRequestBuilders.forConnections(request.context).createRequest(request.request);

        HciClient client = new HciClient(request.context);
        HCIResult hciresult = null;
        try {
            hciresult = client.send(service, hcirequest, callback);
        } catch (RequestException e) {
            // A RequestException raised while the service is cancelled counts as a cancel, not a
            // failure.
            if (service.isCancelled()) {
                callback.onCancel();
            } else {
                callback.onFailure(e);
            }
            return;
        } catch (Throwable throwable) {
            callback.onException(new RequestError(ErrorCode.CGI_FAIL,
                    request.context.getString(R.string.haf_error_code_SYNC_INVALID)));
            return;
        }
        // A null answer leaves the result unchanged, but the error check below still runs.
        if (hciresult != null) {
            switch (request.request.getFilter()) {
                case FIRST:
                    ((ConnectionSearchResult) request.result).addFirstResult(hciresult);
                    break;
                case LAST:
                    ((ConnectionSearchResult) request.result).addLastResult(hciresult);
                    break;
                default:
                    break;
            }
        }

        // An error stored on the result ends the callback with onException instead of finish.
        if (request.result.getError() != null && request.result.getError().isError()) {
            callback.onException(request.result.getError());
        } else {
            callback.finish();
        }

    }
}
