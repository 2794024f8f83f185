/*
 * Runs blocking URLConnection requests and lets another thread cut them short through the volatile
 * cancelled flag and activeConnection, which send and cancel share. send checks the flag before
 * opening, after each read chunk and after a read error, so a cancelled token turns any transfer
 * into a RequestException. fetch catches that exception and returns null, while download, request
 * and send pass it on.
 */
package de.talnolor.net;

import android.content.Context;

import de.talnolor.app.RequestException;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.main.XmlParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Map;

/**
 * Handle of one or more HTTP requests. Cancelling it aborts the running transfer and makes every
 * later transfer fail at once.
 */
public class CancelToken {

    private final Context context;
    /**
     * Once set it is never cleared, so a token stays cancelled for every later request.
     */
    private volatile boolean cancelled = false;
    /**
     * Set only while send runs, so cancel can disconnect the transfer in progress. A connection
     * that is not HTTP is only flagged, not disconnected.
     */
    private volatile URLConnection activeConnection;
    /**
     * Defaults to 30000 ms and is applied both to connecting and to each read in send.
     */
    private int timeout = 30000;

    public CancelToken(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void cancel() {
        cancelled = true;
        // Read into a local once, since send may clear the field between the type check and the
        // disconnect.
        URLConnection con = activeConnection;
        if (con instanceof HttpURLConnection) {
            ((HttpURLConnection) con).disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Timeout in milliseconds for connecting and for each read.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * GET request. Returns null when the transfer fails or the token is cancelled.
     */
    public byte[] fetch(String url) {
        return fetch(url, null);
    }

    /**
     * GET request with extra headers. Returns null when the transfer fails or the token is
     * cancelled.
     */
    public byte[] fetch(String url, Hashtable<String, String> headers) {
        try {
            return send(url, null, headers, TalnolorDataTypes.HttpMethod.GET);
        } catch (RequestException e) {
            // Every failure collapses to null, so callers cannot tell these cases apart: a cancel,
            // an HTTP error status, a read error or running out of memory.
            return null;
        }
    }

    public byte[] download(String url) throws RequestException {
        return send(url, null, null, TalnolorDataTypes.HttpMethod.GET);
    }

    public byte[] download(String url, Hashtable<String, String> headers) throws RequestException {
        return send(url, null, headers, TalnolorDataTypes.HttpMethod.GET);
    }

    /**
     * Sends the request and feeds the response to the parser.
     */
    public void request(String url, Hashtable<String, String> headers, XmlParser parser,
                        TalnolorDataTypes.HttpMethod method) throws RequestException {
        byte[] data = send(url, null, headers, method);
        // A null parser just discards the response.
        if (data != null && parser != null) {
            parser.parse(data);
        }
    }

    /**
     * Runs one HTTP request and returns the whole response body. A POST without body sends the
     * query string of the url as body.
     */
    public byte[] send(String url, byte[] body, Map<String, String> headers, TalnolorDataTypes.HttpMethod method)
            throws RequestException {
        checkCancelled(url);
        String target = url;
        // For example, a POST to a?x=1 with no body goes to a with body x=1. The index must be
        // above 0, so a url starting with '?' is sent unchanged.
        if (method == TalnolorDataTypes.HttpMethod.POST && body == null && url.indexOf('?') > 0) {
            target = url.substring(0, url.indexOf('?'));
            // getBytes encodes with the platform's default charset.
            body = url.substring(url.indexOf('?') + 1).getBytes();
        }
        URLConnection con;
        try {
            con = ConnectionFactory.openConnection(context, target);
        } catch (IOException e) {
            throw new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_CONNECTION, e, url);
        }
        // Published before headers and I/O, so a cancel from this point on disconnects this
        // connection.
        activeConnection = con;
        InputStream in = null;
        try {
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    con.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (con instanceof HttpURLConnection) {
                ((HttpURLConnection) con).setRequestMethod(method == TalnolorDataTypes.HttpMethod.POST ? "POST" : "GET");
            }
            if (body != null) {
                con.setDoOutput(true);
                OutputStream out = con.getOutputStream();
                out.write(body);
                out.close();
            }
            if (con instanceof HttpURLConnection) {
                int status = ((HttpURLConnection) con).getResponseCode();
                // Any status of 400 or higher fails before the body is read.
                if (status >= 400) {
                    throw new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_SERVER, "HTTP " + status, url);
                }
            }
            in = con.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                // Checked after every chunk, so a cancel stops the loop within one 4096-byte read
                // even if the stream keeps delivering.
                checkCancelled(url);
                buffer.write(chunk, 0, n);
            }
            checkCancelled(url);
            return buffer.toByteArray();
        } catch (OutOfMemoryError e) {
            throw new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_OUT_OF_MEMORY, e.toString(), url);
        } catch (IOException e) {
            // A disconnect from cancel can surface as an IOException. Checking first reports it as
            // cancelled rather than as a stream read error.
            checkCancelled(url);
            throw new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_STREAM_READ, e, url);
        } finally {
            // Cleared on every outcome, so a later cancel does not touch a finished connection.
            activeConnection = null;
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void checkCancelled(String url) throws RequestException {
        if (cancelled) {
            // Uses the connection error code, so callers see a cancel like a failed connection,
            // distinguished only by the "cancelled" message.
            throw new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_CONNECTION, "cancelled", url);
        }
    }
}
