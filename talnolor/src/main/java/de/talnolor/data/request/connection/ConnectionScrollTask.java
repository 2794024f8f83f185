/*
 * Loads the earlier or later page of a connection search that already has a result. run starts a
 * ScrollCallback and checks that the result allows scrolling in the requested direction.
 * sendRequest then builds an HCI request from the scroll context stored in the current
 * ConnectionSearchResult, sends it, and merges the answer into that same result. The step where
 * the flow stops decides how the callback ends: exception, cancel, failure or finish.
 */
package de.talnolor.data.request.connection;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.RequestException;
import de.talnolor.data.connection.ConnectionSearchResult;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.ServiceRequest;
import de.talnolor.hci.connection.ConnectionRequestBuilder;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestBuilders;

class ConnectionScrollTask
        extends ServiceRequest {
    final ConnectionRefresher request;
    /**
     * true scrolls toward later journeys (checked with hasNext2), false toward earlier ones
     * (checked with hasPrevious).
     */
    private final boolean forward;

    ConnectionScrollTask(ConnectionRefresher connectionrefresher, boolean forward) {
        super(connectionrefresher.context);
        request = connectionrefresher;
        this.forward = forward;
    }

    /**
     * Returns true only when the answer was merged. On a send or conversion error it returns false
     * after the callback has been told. When the lock is busy it returns false without any
     * callback call.
     */
    boolean sendRequest(@NonNull RequestCallback requestcallback) {
        if (request.tryLock()) {
                ConnectionRequestBuilder connectionrequestbuilder = HciRequestBuilders.forConnections(request.context);
                try {
                    // The scroll context for this direction is read from the current result and
                    // sent along with the original request. The cast expects the result to be a
                    // ConnectionSearchResult.
                    String s = ((ConnectionSearchResult) request.result).getContextScroll(forward);
                    HCIRequest hcirequest = connectionrequestbuilder.createRequestWithContext(request.request, s);
                    HciClient client = new HciClient(request.context);
                    HCIResult hciresult = client.send(service, hcirequest, requestcallback);
                    ((ConnectionSearchResult) request.result).addTripSearchResult(hciresult, forward);

                    return true;
                } catch (RequestException e) {
                    if (service.isCancelled()) {
                        requestcallback.onCancel();
                    } else {
                        requestcallback.onFailure(e);
                    }
                    return false;
                } catch (Throwable throwable) {
                    requestcallback.onException(
                            new RequestError(ErrorCode.CGI_FAIL, request.context.getString(R.string.haf_error_code_SYNC_INVALID)));
                    return false;
                }
        }
        return false;
    }

    @Override
    public void run() {
        // Without an earlier result there is nothing to scroll, so no callback is created.
        if (request.result != null) {
        SearchCallback callback = new ScrollCallback(request, forward);
        callback.start();
        // Example: with forward true and hasNext2() false, the task fails at once with
        // SCROLL_NOT_POSSIBLE and sends nothing.
        if (forward ? !request.result.hasNext2() : !request.result.hasPrevious()) {
            callback.onException(new RequestError(ErrorCode.SCROLL_NOT_POSSIBLE, "", "Scrolling not possible"));
        } else if (sendRequest(callback)) {
            // After a successful merge, the error stored on the result still decides between
            // onException and finish.
            if (request.result.getError() != null && request.result.getError().isError()) {
                callback.onException(request.result.getError());
            } else {
                callback.finish();
            }
        }
        }
    }
}
