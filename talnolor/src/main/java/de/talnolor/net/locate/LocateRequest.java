package de.talnolor.net.locate;

import android.content.Context;

import de.talnolor.app.RequestException;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.CancelToken;
import de.talnolor.requests.locate.RequestExecutor;

/**
 * The HCI client for ready-made request URLs and for stored raw answers.
 */
public class LocateRequest extends RequestExecutor {

    public LocateRequest(Context context) {
        super(context);
    }

    /**
     * Loads an HCI answer from a complete URL.
     */
    public HCIResult execute(CancelToken cancelToken, String url, RequestCallback callback,
                             TalnolorDataTypes.HttpMethod method) throws RequestException {
        CancelToken token = cancelToken != null ? cancelToken : new CancelToken(context);
        return deliver(token.send(url, null, null, method), callback);
    }

    /**
     * Parses a raw answer that was stored earlier.
     */
    public HCIResult execute(byte[] data) {
        return parser.parse(data);
    }
}
