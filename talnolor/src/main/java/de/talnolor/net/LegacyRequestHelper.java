/*
 * Runs train searches over HCI and returns the parsed journeys, or null when HCI is disabled or
 * the request fails. Both methods build a handler request, fetch it and parse it, and differ only
 * in how the request is built. Failures go to the callback instead of being thrown.
 */
package de.talnolor.net;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.app.RequestException;
import de.talnolor.data.Journey2;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.trainsearch.TrainSearchParams;
import de.talnolor.hci.handler.TrainSearchHandler;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.locate.HciFetcher;
import de.talnolor.net.locate.HciHandlerFactory;

import java.util.List;

@Deprecated
public class LegacyRequestHelper
{
	public static List<Journey2> executeRequest( Context context, TrainSearchParams params, CancelToken cancelToken, RequestCallback callback )
	{
		// Stays null unless parsing succeeds, so the caller gets null for disabled HCI, request
		// errors and other failures alike.
		List<Journey2> result = null;
		if (AppSettings.getInstance().isHciEnabled())
		{
			try
			{
				TrainSearchHandler connection = HciHandlerFactory.createTrainSearchHandler(context);
				HCIRequest hciRequest = connection.createSearchRequest(params);
				HciFetcher fetcher = new HciFetcher(context);
				HCIResult hciResult = fetcher.fetch(cancelToken, hciRequest, callback);
				result = connection.getParser().parseJourneys(hciResult);
			}
			catch (RequestException ex)
			{
				// A request error after cancellation is not reported, so a cancelled search stays
				// silent; cancelToken is dereferenced here and must not be null.
				if (!cancelToken.isCancelled() && callback != null)
				{
					callback.onFailure(ex);
				}
			}
			catch (Throwable t)
			{
				// Any other throwable, including runtime errors from parsing, becomes a CGI_FAIL
				// error with the throwable's message; cancellation is not checked on this path.
				if (callback != null)
				{
					callback.onException(new RequestError(ErrorCode.CGI_FAIL, t.getMessage()));
				}
			}
		}
		return result;
	}

	public static List<Journey2> executeRequestWithDefault( Context context, TrainSearchParams params, CancelToken cancelToken, RequestCallback callback )
	{
		List<Journey2> result = null;
		if (AppSettings.getInstance().isHciEnabled())
		{
			try
			{
				TrainSearchHandler connection = HciHandlerFactory.createTrainSearchHandler(context);
				HCIRequest hciRequest;
				// A search with a filter gets a filtered request and one without gets an
				// unfiltered request; both then go through the same fetch and parser.
				if (params.getFilter() != null)
					hciRequest = connection.createFilteredRequest(params);
				else
					hciRequest = connection.createUnfilteredRequest(params);
				HciFetcher fetcher = new HciFetcher(context);
				HCIResult hciResult = fetcher.fetch(cancelToken, hciRequest, callback);
				result = connection.getParser().parseJourneys(hciResult);
			}
			catch (RequestException ex)
			{
				if (!cancelToken.isCancelled() && callback != null)
				{
					callback.onFailure(ex);
				}
			}
			catch (Throwable t)
			{
				if (callback != null)
				{
					callback.onException(new RequestError(ErrorCode.CGI_FAIL, t.getMessage()));
				}
			}
		}
		return result;
	}

}
