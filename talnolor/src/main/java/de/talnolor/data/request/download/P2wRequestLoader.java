/*
 * Builds server URLs from AppSettings keys and runs download fetches on new threads.
 * fetchConnections and load start a ConnectionFetchTask for a request, and fetchDownload starts a
 * TimetableFetchTask for an earlier DownloadResult. Both tasks fetch through fetchBytes, which
 * checks the cancel token before and after downloading and tells the callback about cancellation,
 * exceptions or an empty reply. Both use buildErrorResult to turn an error reply into a
 * RequestError.
 */
package de.talnolor.data.request.download;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.app.RequestException;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.net.CancelToken;
import de.talnolor.net.ConnectionFactory;

import java.util.Map;

public class P2wRequestLoader {
    final Context context;

    public P2wRequestLoader(Context context) {
        this.context = context;
    }

    @NonNull
    RequestError buildErrorResult(Map<String, String> document) {
        Resources resources = context.getResources();
        String errorMessage = null;
        String error = null;
        if (document != null) {
            error = document.get("error");
            errorMessage = document.get("errortext");
        }
        if (error != null) {
            // An exception during the lookup keeps the message found so far, so the fallbacks
            // still apply.
            try {
                String errorKey = "haf_error_server_" + error;
                int errorRes = resources.getIdentifier(errorKey, "string", context.getPackageName());
                if (errorRes != 0) {
                    errorMessage = resources.getString(errorRes);
                }
            } catch (Exception e) {
                /* ignored */
            }
        }
        if (errorMessage == null) {
            errorMessage = resources.getString(R.string.haf_error_unknown);
        }
        // The error code is P2W_FAILED in every case; only the message varies.
        return new RequestError(ErrorCode.P2W_FAILED, null, errorMessage);
    }


    /**
     * When the token is cancelled it tells the callback and returns true; callers stop right after
     * a true result.
     */
    boolean checkCancelled(CancelToken token, @NonNull DownloadCallback callback) {
        if (token.isCancelled()) {
            callback.onCancelled();
            return true;
        }
        return false;
    }

    /**
     * Returns the bytes or null, and null always means the callback has already been told why:
     * cancelled, exception or empty reply.
     */
    final byte[] fetchBytes(CancelToken token, String url, @NonNull DownloadCallback callback) {
        if (checkCancelled(token, callback)) {
            return null;
        }
        byte[] result;
        try {
            result = token.download(ConnectionFactory.prepareUrl(context, url));
            // The raw bytes reach onData before cancellation is checked again, so a listener can
            // see data from a fetch that is then reported as cancelled.
            callback.onData(result);
        } catch (RequestException e) {
            // An exception that occurs once the token is cancelled is reported as a cancel, not as
            // an exception.
            if (!checkCancelled(token, callback)) {
                callback.onException(e);
            }
            return null;
        }
        if (checkCancelled(token, callback)) {
            return null;
        }
        if (result == null) {
            callback.onRequestError(new RequestError(ErrorCode.RESPONSE_EMPTY, null));
        }
        return result;
    }

    public void fetchConnections(RequestParams request, @NonNull DownloadCallback callback) {
        // Each call starts a new thread, and every callback method is invoked on that thread.
        Thread fetchThread = new Thread(new ConnectionFetchTask(this, request, callback));
        fetchThread.start();
    }

    /**
     * Requests that are not ConnectionRequest are cast to StationBoardRequest, so any other
     * RequestParams type throws ClassCastException.
     */
    String buildRequestUrl(RequestParams request) {

        ConnectionFactory url;

        if (request instanceof ConnectionRequest) {
            url = buildConnectionUrl((ConnectionRequest) request);
        } else {
            url = buildTimetableUrl((StationBoardRequest) request);
        }

        url.addDefaultParameters(context);

        // Added after the default parameters, with the value 1 on every request.
        url.addParameter(AppSettings.getInstance().getStringOrNull("URL_P2W_KEY_SPMO"), "1");

        return url.buildUrl();
    }

    private ConnectionFactory buildConnectionUrl(ConnectionRequest request) {
        ConnectionFactory url = new ConnectionFactory(AppSettings.getInstance().getStringOrNull("URL_P2W_SERVER"), AppSettings.getInstance().getStringOrNull("URL_P2W_DOCUMENT"));

        // additional parameters
        for (int i = 0; AppSettings.getInstance().hasKey("URL_P2W_KEY_" + i); i++) {
            url.addParameter(AppSettings.getInstance().getStringOrNull("URL_P2W_KEY_" + i), AppSettings.getInstance().getStringOrNull("URL_P2W_VAL_" + i));
        }

        url.addParameter(AppSettings.getInstance().getStringOrNull("URL_P2W_KEY_BHF_START"), request.getStartLocation().getId());
        url.addParameter(AppSettings.getInstance().getStringOrNull("URL_P2W_KEY_BHF_ZIEL"), request.getTarget().getId());
        for (int i = 0; i < request.getViaCount(); i++) {
            if (request.getViaLocation(i) != null) {
                // Via parameters are numbered from 1 by position, and null slots are skipped but
                // keep their number: vias [A, null, C] get suffixes 1 and 3.
                url.addParameter(AppSettings.getInstance().getStringOrNull("URL_P2W_KEY_BHF_VIA") + (i + 1), request.getViaLocation(i).getId());
            }
        }

        // An empty product string adds no product filter.
        if (!request.getProducts().equals("")) {
            url.addParameter(AppSettings.getInstance().getStringOrNull("URL_P2W_KEY_PROD"), request.getProducts());
        }
        return url;
    }

    private ConnectionFactory buildTimetableUrl(StationBoardRequest request) {
        ConnectionFactory url = new ConnectionFactory(AppSettings.getInstance().getStringOrNull("URL_ABFAHRTSTAFEL_SERVER"), AppSettings.getInstance().getStringOrNull("URL_ABFAHRTSTAFEL_DOCUMENT"));

        // additional parameters
        for (int i = 0; AppSettings.getInstance().hasKey("URL_ABFAHRTSTAFEL_KEY_" + i); i++) {
            url.addParameter(AppSettings.getInstance().getStringOrNull("URL_ABFAHRTSTAFEL_KEY_" + i), AppSettings.getInstance().getStringOrNull("URL_ABFAHRTSTAFEL_VAL_" + i));
        }

        url.addParameter(AppSettings.getInstance().getStringOrNull("URL_ABFAHRTSTAFEL_STATION_KEY"), request.getStartLocation().getId());
        if (!request.getProducts().equals("")) {
            // The station board filter sends the products prefixed with 1:.
            url.addParameter(AppSettings.getInstance().getStringOrNull("URL_ABFAHRTSTAFEL_PRODUCTFILTER_KEY"), "1:" + request.getProducts());
        }

        if (request.getDirectionFilter() != null) {
            try {
                // Only the first direction entry is used. A numeric id is sent as A=1@L= followed
                // by the id, and an id that fails to parse is sent unchanged.
                Integer.parseInt(request.getDirectionFilter()[0].getId());
                url.addParameter(AppSettings.getInstance().getStringOrNull("URL_ABFAHRTSTAFEL_DIRECTIONFILTER_KEY"), "A=1@L=" + request.getDirectionFilter()[0].getId());
            } catch (Exception e) {
                url.addParameter(AppSettings.getInstance().getStringOrNull("URL_ABFAHRTSTAFEL_DIRECTIONFILTER_KEY"), request.getDirectionFilter()[0].getId());
            }
        }

        if (request.getTextFilter() != null) {
            url.addParameter(AppSettings.getInstance().getStringOrNull("URL_ABFAHRTSTAFEL_TEXTFILTER_KEY"), request.getTextFilter());
        }
        return url;
    }

    /** Loads the timetable of the request, as fetchConnections. */
    public void load(RequestParams request, @NonNull DownloadCallback callback) {
        // Same as fetchConnections; the work starts on a new thread.
        fetchConnections(request, callback);
    }

    public void fetchDownload(DownloadResult download, @NonNull DownloadCallback callback) {
        // Follows up a DownloadResult that was obtained earlier, using the url stored in it.
        Thread fetchThread = new Thread(new TimetableFetchTask(this, download, callback));
        fetchThread.start();
    }
}
