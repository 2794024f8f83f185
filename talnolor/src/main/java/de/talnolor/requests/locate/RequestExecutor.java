package de.talnolor.requests.locate;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.app.RequestException;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.io.locate.HciResultParser;
import de.talnolor.net.CancelToken;
import de.talnolor.net.ConnectionFactory;

import java.util.Hashtable;

/**
 * Sends HCI requests: the request is posted as JSON to the HCI server of the settings and the
 * answer is read as an HCIResult. The raw answer goes to the callback's onData before it is
 * parsed. Failed or cancelled transfers throw a RequestException.
 */
public class RequestExecutor {

    public static final String DEFAULT_SERVER_KEY = "URL_HCI_SERVER";

    protected final Context context;
    protected final String serverKey;
    protected final HciResultParser parser;

    public RequestExecutor(Context context) {
        this(context, null);
    }

    /**
     * @param serverKey settings key of the server URL, null for URL_HCI_SERVER
     */
    public RequestExecutor(Context context, String serverKey) {
        this.context = context;
        this.serverKey = serverKey != null ? serverKey : DEFAULT_SERVER_KEY;
        this.parser = new HciResultParser(context);
    }

    public HCIResult execute(CancelToken cancelToken, HCIRequest request, RequestCallback callback) throws RequestException {
        String url = AppSettings.getInstance().getStringOrNull(serverKey);
        if (url == null || url.length() == 0) {
            throw new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_CONNECTION, "no server configured", serverKey);
        }
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept", "application/json");
        CancelToken token = cancelToken != null ? cancelToken : new CancelToken(context);
        byte[] data = token.send(ConnectionFactory.prepareUrl(context, url), parser.serialize(request), headers,
                TalnolorDataTypes.HttpMethod.POST);
        return deliver(data, callback);
    }

    /**
     * Hands the raw answer to the callback and parses it.
     */
    protected HCIResult deliver(byte[] data, RequestCallback callback) {
        if (callback != null) {
            callback.onData(data);
        }
        return parser.parse(data);
    }
}
