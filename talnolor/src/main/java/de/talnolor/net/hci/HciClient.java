/*
 * Exposes RequestExecutor's execute as send and adds no behaviour of its own.
 */
package de.talnolor.net.hci;

import android.content.Context;

import de.talnolor.app.RequestException;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.CancelToken;
import de.talnolor.requests.locate.RequestExecutor;

/**
 * The HCI client under the name the connection searches use.
 */
public class HciClient extends RequestExecutor {

    public HciClient(Context context) {
        super(context);
    }

    /**
     * serverKey goes to RequestExecutor unchanged; RequestHelper passes a settings key such as
     * URL_HCI_SERVER_INDOOR to the matching HciFetcher constructor.
     */
    public HciClient(Context context, String serverKey) {
        super(context, serverKey);
    }

    public HCIResult send(CancelToken cancelToken, HCIRequest request, RequestCallback callback) throws RequestException {
        return execute(cancelToken, request, callback);
    }
}
