/*
 * Runs a generic request over HCI and hands the result to a parser, returning nothing. A trip
 * request builder turns the BaseRequest into an HCIRequest, a RequestExecutor runs it under the
 * cancel token, and the builder's result parser then consumes the result. Failures reach the
 * caller only through the callback, and only when one is given.
 */
package de.talnolor.net;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.app.RequestException;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.base.BaseRequest;
import de.talnolor.requests.locate.RequestBuilders;
import de.talnolor.requests.locate.RequestExecutor;
import de.talnolor.hci.connection.TripRequestBuilder;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;

public class HciRequestRunner {

    public static void sendRequest(Context context, BaseRequest request, CancelToken cancelToken,
            RequestCallback requestCallback) {
        // When HCI is disabled the method just returns, whereas connection reconstruction throws
        // in that case.
        if (AppSettings.getInstance().isHciEnabled()) {
            TripRequestBuilder builder = RequestBuilders.tripRequestBuilder(context);
            try {
                HCIRequest hciRequest = builder.build(request);
                HCIResult hciResult =
                        new RequestExecutor(context).execute(cancelToken, hciRequest,
                                requestCallback);
                builder.getResultParser().parse(hciResult);
            } catch (RequestException e) {
                // Unlike connection reconstruction, this calls onFailure even when the cancel
                // token has been cancelled.
                if (requestCallback != null) {
                    requestCallback.onFailure(e);
                }
            } catch (Throwable t) {
                // Any other throwable from building, executing or parsing becomes an UNKNOWN error
                // that carries only its message.
                if (requestCallback != null) {
                    requestCallback.onException(new RequestError(ErrorCode.UNKNOWN, t.getMessage()));
                }
            }
        }
    }


}
