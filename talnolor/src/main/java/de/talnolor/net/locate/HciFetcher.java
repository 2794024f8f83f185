/*
 * Exposes RequestExecutor's execute as fetch; RequestHelper makes one per request and passes its
 * callback straight through.
 */
package de.talnolor.net.locate;

import android.content.Context;

import de.talnolor.app.RequestException;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.CancelToken;
import de.talnolor.requests.locate.RequestExecutor;

/**
 * The HCI client under the name the request helpers use.
 */
public class HciFetcher extends RequestExecutor {

    public HciFetcher(Context context) {
        super(context);
    }

    /**
     * RequestHelper passes URL_HCI_SERVER_INDOOR here for origins of type 102; the key goes to
     * RequestExecutor unchanged.
     */
    public HciFetcher(Context context, String serverKey) {
        super(context, serverKey);
    }

    public HCIResult fetch(CancelToken cancelToken, HCIRequest request, RequestCallback callback) throws RequestException {
        return execute(cancelToken, request, callback);
    }
}
