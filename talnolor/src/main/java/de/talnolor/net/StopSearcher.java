/*
 * Searches stops by name near a point over HCI and returns the parsed stops. It returns an empty
 * list when HCI is off, offline mode is on, or the network is down while offline POIs exist, and
 * also after any failure, which goes to the callback.
 */
package de.talnolor.net;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.app.RequestException;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestParams;
import de.talnolor.hci.handler.StopSearchHandler;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.locate.HciFetcher;
import de.talnolor.net.locate.HciHandlerFactory;
import de.talnolor.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class StopSearcher
{
	public static List<RequestParams> searchLocations( Context context, String name, GeoPoint clp, CancelToken cancelToken, RequestCallback callback )
	{
		// With the network down but no offline POIs, the HCI request is still attempted.
		if (!AppSettings.getInstance().isHciEnabled() || AppSettings.getInstance().isOfflineMode() ||
				(!AppHelper.isNetworkAvailable(context) && AppSettings.getInstance().hasOfflinePois()))
			return new ArrayList<RequestParams>(0);

		StopSearchHandler hciServer = HciHandlerFactory.createStopSearchHandler(context);
		HCIRequest hciRequest;
		try
		{
			hciRequest = hciServer.createSearchRequest(name, clp);
			HciFetcher hciFetcher = new HciFetcher(context);
			HCIResult hciResult = hciFetcher.fetch(cancelToken, hciRequest, callback);

			return hciServer.getParser().parseStops(hciResult);
		}
		catch (RequestException ex)
		{
			// Request errors reach onFailure even after cancellation, since the token is not
			// checked here.
			if (callback != null)
				callback.onFailure(ex);
		}
		catch (final Throwable ex)
		{
			// Other failures are reported with ErrorCode.UNKNOWN rather than CGI_FAIL.
			if (callback != null)
				callback.onException(new RequestError(ErrorCode.UNKNOWN, ex.getMessage()));
		}
		return new ArrayList<RequestParams>(0);
	}

}
