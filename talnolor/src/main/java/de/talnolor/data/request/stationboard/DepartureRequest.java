/*
 * Loads the station board table for one request, on a new thread per start call, and reports to an
 * optional listener and an optional callback. start sets loading under the object lock and run
 * clears it in its finally block, so only one load runs at a time and start, execute or refresh
 * calls made meanwhile are ignored. run checks availability, fills the current time into a copy of
 * the request if it has none, executes the HCI request with a fresh cancel token, and turns the
 * answer into an error or a StopTable. cancel sets a flag and cancels that token, and the load is
 * then reported as aborted.
 */
package de.talnolor.data.request.stationboard;

import android.content.Context;

import de.talnolor.app.RequestException;
import de.talnolor.data.DateTime;
import de.talnolor.data.StopTable;
import de.talnolor.data.offline.LocalPoiSearch;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.data.request.stationtable.RefreshableRequest;
import de.talnolor.hci.convert.ResultFactory;
import de.talnolor.hci.model.HCICoreError;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.requests.locate.RequestExecutor;
import de.talnolor.utils.AppHelper;

/**
 * Loads the departures or arrivals of a station board request, online from the HCI server or
 * from the offline data. Each start loads the table again on its own thread and reports to the
 * listener and the callback.
 */
public class DepartureRequest implements RefreshableRequest, Runnable {

    /** A table of "now" is up to date for this long. */
    private static final long UP_TO_DATE_MILLIS = 60 * 1000L;

    private final Context context;
    private final StationBoardRequest request;
    private final boolean offline;
    private DepartureRequestListener listener;
    private StationBoardCallback callback;
    private volatile boolean loading;
    /**
     * Zero until the first successful load. A failed reload keeps the earlier time.
     */
    private volatile long loadedAt;
    /**
     * Null between loads. cancel copies it to a local first, so a clear in run's finally between
     * the check and the call cannot cause a null dereference.
     */
    private volatile CancelToken token;
    /**
     * Each start clears it, so a cancel made before start does not abort the next load.
     */
    private volatile boolean cancelled;

    DepartureRequest(Context context, StationBoardRequest request, boolean offline) {
        this.context = context;
        this.request = request;
        this.offline = offline;
    }

    public StationBoardRequest getRequest() {
        return request;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setListener(DepartureRequestListener listener) {
        this.listener = listener;
    }

    public void setCallback(StationBoardCallback callback) {
        this.callback = callback;
    }

    /** Loads the table, unless a load is running. */
    public synchronized void start() {
        if (loading) {
            return;
        }
        loading = true;
        cancelled = false;
        // The listener and callback are called on this thread, not on the caller's.
        new Thread(this).start();
    }

    public void execute() {
        start();
    }

    @Override
    public void refresh() {
        start();
    }

    /**
     * A cancel made before the token exists only sets the flag. execute then runs to its end, and
     * the answer is dropped as aborted.
     */
    public void cancel() {
        cancelled = true;
        CancelToken t = token;
        if (t != null) {
            t.cancel();
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * A table for a fixed time is up to date once loaded; one for "now" for a minute.
     */
    @Override
    public boolean isUpToDate() {
        if (loadedAt == 0) {
            return false;
        }
        // Example: a "now" table loaded 30000 ms ago is up to date (30000 < 60000). At 60000 ms it
        // is not.
        return request.getRequestTime() != null || System.currentTimeMillis() - loadedAt < UP_TO_DATE_MILLIS;
    }

    @Override
    public RequestError getError(boolean offline) {
        if (offline) {
            // Always returns a RequestError, with ErrorCode.NONE when the mode is usable; run
            // tests it with hasError.
            return new RequestError(LocalPoiSearch.isAvailable() ? ErrorCode.NONE : ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
        }
        return new RequestError(AppHelper.isNetworkAvailable(context) ? ErrorCode.NONE : ErrorCode.DEVICE_OFFLINE, null);
    }

    @Override
    public void run() {
        if (listener != null) {
            // This is sent before the try, so it pairs with the onConnectionEnd in finally on
            // every path.
            listener.onConnectionStart(ConnectionInfo.SEARCH);
        }
        try {
            RequestError error = getError(offline);
            if (error.hasError()) {
                reportError(error);
                return;
            }
            // Works on a copy so the stored request keeps a null time. Each reload of a "now"
            // request then asks for the current moment, and isUpToDate still treats it as "now".
            StationBoardRequest query = new StationBoardRequest(request);
            if (query.getRequestTime() == null) {
                query.setRequestTime(new DateTime());
            }
            HCIRequest hciRequest = new StationBoardRequestBuilder(context).build(query);
            // A fresh token per load, stored in the field before execute so that a cancel from
            // another thread can reach it.
            token = Cipher.create(context);
            HCIResult result = new RequestExecutor(context).execute(token, hciRequest, new DataForwarder(this));
            // Once cancelled, any answer is discarded, and only onAborted and onCancel are sent.
            if (cancelled) {
                if (listener != null) {
                    listener.onAborted();
                }
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }
            error = toError(result);
            if (error != null) {
                reportError(error);
                return;
            }
            StopTable table = new ResultFactory().createResult(result, request);
            // Set before the listeners hear of the table, so isUpToDate is already true inside
            // their calls.
            loadedAt = System.currentTimeMillis();
            if (listener != null) {
                listener.onStationTable(table);
                listener.onStationTableEnd(table);
            }
            if (callback != null) {
                callback.onStopTable(table);
                callback.onComplete();
            }
        } catch (RequestException e) {
            // An exception thrown after cancel has been called is reported as an abort, not as a
            // failure.
            if (cancelled) {
                if (listener != null) {
                    listener.onAborted();
                }
                if (callback != null) {
                    callback.onCancel();
                }
            } else {
                if (listener != null) {
                    listener.onException(e);
                }
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        } finally {
            // This also runs on the early returns, so loading is always cleared and a later start
            // can load again.
            loading = false;
            token = null;
            if (listener != null) {
                listener.onConnectionEnd(ConnectionInfo.SEARCH);
                listener.onFinished();
            }
        }
    }

    private void reportError(RequestError error) {
        if (listener != null) {
            listener.onError(error);
        }
        if (callback != null) {
            callback.onException(error);
        }
    }

    /** The error of the answer, null if it is usable. */
    private static RequestError toError(HCIResult result) {
        // Checks for a missing answer first, then the top-level error, then the first failing
        // service frame. A null err counts as OK.
        if (result == null) {
            return new RequestError(ErrorCode.RESPONSE_EMPTY, null);
        }
        if (result.getErr() != null && result.getErr() != HCICoreError.OK) {
            return new RequestError(ErrorCode.CGI_FAIL, result.getErr().name());
        }
        if (result.getSvcResL() != null) {
            for (HCIServiceResultFrame frame : result.getSvcResL()) {
                if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
                    return new RequestError(ErrorCode.CGI_FAIL, frame.getErr().toString());
                }
            }
        }
        return null;
    }

    /** Hands the raw answer on for caching. */
    static class DataForwarder implements RequestCallback {
        /**
         * Only onData does anything. run reports errors, cancels and completion itself, from the
         * returned result and the caught exception.
         */
        final DepartureRequest request;

        DataForwarder(DepartureRequest request) {
            this.request = request;
        }

        @Override
        public void onData(byte[] data) {
            if (request.listener != null) {
                request.listener.onCacheData(data);
            }
            if (request.callback != null) {
                request.callback.onData(data);
            }
        }

        @Override
        public void onException(RequestError error) {
        }

        @Override
        public void onFailure(RequestException e) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete() {
        }
    }
}
