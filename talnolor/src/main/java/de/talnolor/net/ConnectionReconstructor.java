package de.talnolor.net;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.app.RequestException;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.requests.locate.RequestBuilders;
import de.talnolor.requests.locate.RequestExecutor;
import de.talnolor.hci.connection.ConnectionRequestBuilder;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;

/**
 * Reconstructs a connection.
 * <p>
 * To reconstruct a connection you can either use the packed representation of the original request,
 * or reuse the original result connection entity.
 */
public class ConnectionReconstructor {

    /**
     * Reconstructs a connection from the packed request of the given connection.
     *
     * @param context The application context.
     * @param con     The connection whose packed request is used.
     * @return The reconstructed connection or null if the reconstruction failed.
     */
    public static Connection2 reconstructConnection(Context context, Connection2 con, CancelToken cancelToken,
            RequestCallback requestCallback) {
        // Passes the same connection as conForUpdate, so its realtime info is copied onto the
        // reconstructed result.
        return reconstructConnection(context, ConnectionRequest.fromPackedString(con.getPackedRequest()), con,
                cancelToken, requestCallback);
    }

    /**
     * Reconstructs the connection again to refresh it, its realtime info kept.
     */
    public static Connection2 refreshConnection(Context context, Connection2 con, CancelToken cancelToken,
            RequestCallback requestCallback) {
        return reconstructConnection(context, con, cancelToken, requestCallback);
    }

    /**
     * Reconstructs a connection from a packed request representation.
     *
     * @param context The application context.
     * @param request The packed request representation of the original request.
     * @param cancelToken For cancelling requests.
     * @param requestCallback Receives the request's errors.
     * @return The reconstructed connection or null if the reconstruction failed.
     */
    public static Connection2 reconstructConnection(Context context, ConnectionRequest request, CancelToken cancelToken,
                                                    RequestCallback requestCallback) {
        // No connection to update, so the realtime copy step is skipped and the freshly parsed
        // realtime data stands.
        return reconstructConnection(context, request, null, cancelToken, requestCallback);
    }

    /**
     * Returns null on every failure path; errors reach requestCallback only, except that a
     * disabled HCI setting throws UnsupportedOperationException to the caller.
     */
    public static Connection2 reconstructConnection(Context context, ConnectionRequest request, Connection2 conForUpdate,
                                                    CancelToken cancelToken, RequestCallback requestCallback) {
        Connection2 con = null;

        if (AppSettings.getInstance().isHciEnabled()) {
            ConnectionRequestBuilder builder = RequestBuilders.connectionRequestBuilder(context);
            try {
                HCIRequest hciRequest = builder.createRequest(request);
                HCIResult hciResult = new RequestExecutor(context) //
                        .execute(cancelToken, hciRequest, requestCallback);
                // Only a result with exactly one service entry whose error is not OK is treated as
                // a server error; its error text is forwarded.
                if (hciResult != null && hciResult.getSvcResL().size() == 1
                        && hciResult.getSvcResL().get(0).getErr() != HCIServiceError.OK) {
                    String errorTxt = hciResult.getSvcResL().get(0).getErrTxt();
                    requestCallback.onException(new RequestError(ErrorCode.UNKNOWN, null, errorTxt));
                } else {
                    con = builder.getHelper().parse(hciResult);

                    // A parse that yields nothing is reported as RESPONSE_EMPTY and null is
                    // returned.
                    if (con == null) {
                        if (requestCallback != null) {
                            requestCallback.onException(new RequestError(ErrorCode.RESPONSE_EMPTY, ""));
                        }
                    } else if (con.getSectionCount() == 0) {
                        if (requestCallback != null) {
                            requestCallback.onException(
                                    new RequestError(ErrorCode.SOT_RECONSTRUCTION_FAILED, "H890"));
                        }
                        con = null;
                    } else if (conForUpdate != null) {
                        // copy the realtime info of the matching sections from the given connection
                        int s1 = 0;
                        int s2 = 0;
                        while (s1 < con.getSectionCount() && s2 < conForUpdate.getSectionCount()) {
                            while (s1 < con.getSectionCount() && !(con.getSection(s1) instanceof ConnectionSection)) {
                                s1++;
                            }
                            while (s2 < conForUpdate.getSectionCount()
                                    && !(conForUpdate.getSection(s2) instanceof ConnectionSection)) {
                                s2++;
                            }
                            // The skip loops may have run past the end of either connection, so
                            // the copy is guarded again.
                            if (s1 < con.getSectionCount() && s2 < conForUpdate.getSectionCount()) {
                                ((ConnectionSection) con.getSection(s1))
                                        .setRealtimeInfo(((ConnectionSection) conForUpdate.getSection(s2))
                                                .getRealtimeInfo());
                                s1++;
                                s2++;
                            }
                        }
                    }
                }
            } catch (RequestException e) {
                // A RequestException after cancellation is swallowed, so cancelled requests report
                // nothing.
                if (!cancelToken.isCancelled() && requestCallback != null) {
                    requestCallback.onFailure(e);
                }
            } catch (Throwable t) {
                // Any other throwable, including one thrown during the realtime copy, becomes an
                // UNKNOWN error. In that case con is already set, so the parsed connection is
                // still returned.
                if (requestCallback != null) {
                    requestCallback.onException(new RequestError(ErrorCode.UNKNOWN, t.getMessage()));
                }
            }
        } else {
            throw new UnsupportedOperationException("Connection reconstruction only implemented for HCI.");
        }

        return con;
    }
}
