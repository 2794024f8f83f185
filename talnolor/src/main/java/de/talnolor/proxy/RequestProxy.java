/*
 * Carries an HTTP request across as one JSON string. encode builds the string from a url, a method
 * and an optional base64 body. decode, on the shared instance, parses the string, rebuilds the
 * body and the headers, and sends them through a new CancelToken, returning the response bytes.
 * Malformed input of any kind leaves decode as a RequestException with ERROR_STREAM_READ.
 */
package de.talnolor.proxy;

import android.content.Context;
import android.util.Base64;

import de.talnolor.app.RequestException;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.net.CancelToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Runs the HTTP requests of the watch on the phone. A request travels as one line of JSON:
 * {"url": ..., "method": "GET"|"POST", "body": base64, "headers": {name: value}}; the answer is the
 * response body.
 */
public class RequestProxy {

    private static RequestProxy instance;

    private final Context context;

    private RequestProxy(Context context) {
        // Prefers the application context so the process-wide instance outlives any one screen,
        // and falls back to the given context when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized RequestProxy getInstance(Context context) {
        if (instance == null) {
            instance = new RequestProxy(context);
        }
        return instance;
    }

    /**
     * The line that decode reads back. body may be null.
     */
    public static String encode(String url, byte[] body, TalnolorDataTypes.HttpMethod method) {
        try {
            JSONObject request = new JSONObject();
            request.put("url", url);
            // A null method is written as GET, so decode finds a method name in every string
            // encode makes.
            request.put("method", method != null ? method.name() : TalnolorDataTypes.HttpMethod.GET.name());
            if (body != null) {
                // NO_WRAP keeps the base64 text on one line, and decode reads it back with the
                // same flag.
                request.put("body", Base64.encodeToString(body, Base64.NO_WRAP));
            }
            return request.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Reads the request line, runs the request and answers the response body.
     */
    public byte[] decode(String encoded) throws RequestException {
        if (encoded == null) {
            throw new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_STREAM_READ, "no request", "");
        }
        try {
            JSONObject request = new JSONObject(encoded);
            String url = request.getString("url");
            // A missing method reads as GET. An unknown name makes valueOf throw
            // IllegalArgumentException, which is caught below.
            TalnolorDataTypes.HttpMethod method = TalnolorDataTypes.HttpMethod.valueOf(request.optString("method", "GET"));
            // An absent body stays null. Invalid base64 also throws IllegalArgumentException.
            byte[] body = request.has("body") ? Base64.decode(request.getString("body"), Base64.NO_WRAP) : null;
            Hashtable<String, String> headers = new Hashtable<String, String>();
            JSONObject headerObject = request.optJSONObject("headers");
            if (headerObject != null) {
                Iterator<String> names = headerObject.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    headers.put(name, headerObject.getString(name));
                }
            }
            // Headers come only from the request's "headers" object; without it an empty table is
            // sent.
            return new CancelToken(context).send(url, body, headers, method);
        } catch (JSONException e) {
            throw new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_STREAM_READ, e, "");
        } catch (IllegalArgumentException e) {
            throw new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_STREAM_READ, e, "");
        }
    }
}
