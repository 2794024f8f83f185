/*
 * Fetches location data from HCI and, for legacy searches, from a configured location or POI
 * server or from offline POI data. Each path builds a request with a LocationHandler, sends it
 * through HciFetcher or the cancel token's fetch, and parses the result. Most methods report
 * failures through the RequestCallback instead of throwing. Which source is used is read from the
 * AppSettings and SettingsStore singletons on every call.
 */
package de.talnolor.net;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.app.AppSettings;
import de.talnolor.app.RequestException;
import de.talnolor.app.SettingsStore;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.PlaceProvider;
import de.talnolor.data.offline.LocalPoiSearch;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.hci.handler.LocationHandler;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.main.LocationParser;
import de.talnolor.main.ServiceException;
import de.talnolor.net.locate.HciFetcher;
import de.talnolor.net.locate.HciHandlerFactory;
import de.talnolor.utils.AppHelper;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class RequestHelper
{

	/**
	 * Returns false for a null location and after any failure, true when HCI is disabled without
	 * sending anything, and otherwise whatever dispatchRequest returns.
	 */
	public static boolean sendRequest(Context context, Location2 connection, final RequestMode mode, final CancelToken cancelToken, final RequestCallback callback)
	{
		if (connection == null)
			return false;

		if (AppSettings.getInstance().isHciEnabled())
		{
			try
			{
				LocationHandler hciServer = HciHandlerFactory.createLocationHandler(context);
				HCIRequest hciRequest = buildRequest(connection, hciServer, mode);

				return dispatchRequest(context, hciRequest, connection, mode, cancelToken, callback, hciServer);
			}
			catch (RequestException ex)
			{
				// A request error after cancellation returns false without calling the callback.
				if (cancelToken.isCancelled())
				{
					return false;
				}
				if (callback != null)
				{
					callback.onFailure(ex);
				}
				return false;
			}
			catch (Throwable t)
			{
				if (callback != null)
				{
					callback.onException(new RequestError(ErrorCode.CGI_FAIL, t.getMessage()));
				}
				return false;
			}
		}

		return true;
	}

	public static Vector<Connection> fetchJourneysByMap( Context context, Map<String, Location2> segments, CancelToken cancelToken, RequestCallback callback )
	{
		// Starts empty so a null map, disabled HCI or any failure yields an empty vector rather
		// than null.
		Vector<Connection> result = new Vector<Connection>();

		if (segments == null || !AppSettings.getInstance().isHciEnabled())
		{
			return result;
		}
		try
		{
			LocationHandler hciServer = HciHandlerFactory.createLocationHandler(context);
			HCIRequest hciRequest = hciServer.createStoredLocationsRequest(segments);
			HciFetcher hciFetcher = new HciFetcher(context);
			HCIResult hciResult = hciFetcher.fetch(cancelToken, hciRequest, callback);

			result = hciServer.getParser().parseConnections(hciResult);
		}
		catch (RequestException ex)
		{
			if (!cancelToken.isCancelled() && callback != null)
				callback.onFailure(ex);
		}
		catch (final Throwable ex)
		{
			if (callback != null)
				callback.onException(new RequestError(ErrorCode.CGI_FAIL, ex.getMessage()));
		}
		return result;
	}

	private static HCIRequest buildRequest(Location2 connection, LocationHandler hciServer, RequestMode mode)
	{
		HCIRequest hciRequest = null;

		switch (mode)
		{
		case DETAIL :
			hciRequest = hciServer.createDetailRequest(connection);
			break;
		case GRAPH :
			hciRequest = hciServer.createGraphRequest(connection);
			break;
		}
		return hciRequest;
	}

	/**
	 * Sends the request built for the same mode and writes the result into the given location:
	 * details are parsed straight into it, a graph is set on it. Returns true for both modes.
	 */
	private static boolean dispatchRequest(Context context, HCIRequest hciRequest, Location2 connection, RequestMode mode, CancelToken cancelToken, RequestCallback callback, LocationHandler hciServer)
			throws RequestException, Exception
	{
		HCIResult hciResult;
		boolean requestExecuted = true;
		

		switch (mode)
		{
		case DETAIL :
			HciFetcher qcFetcher = new HciFetcher(context);
			hciResult = qcFetcher.fetch(cancelToken, hciRequest, callback);
			hciServer.getParser().parseDetails(hciResult, connection);

			break;
		case GRAPH :
			// Only a ParseException from parsing the graph is caught here; request errors from
			// fetch still reach sendRequest's handlers.
			try
			{
				HciFetcher qsFetcher = new HciFetcher(context);
				hciResult = qsFetcher.fetch(cancelToken, hciRequest, callback);
				connection.setGraph(hciServer.getParser().parseGraph(hciResult));
			}
			catch (ParseException e)
			{
				// the graph stays unset if it cannot be parsed
			}
			break;
		default :
			requestExecuted = false;
		}
		return requestExecuted;
	}

	/**
	 * Loads places for the given time and calls onComplete only after a successful parse. A
	 * request error goes to onFailure and returns null; other exceptions, including any from
	 * building the handler and request before the try, reach the caller.
	 */
	public static PlaceProvider fetchDetail(Context ctx, DateTime time,
			CancelToken cancelToken,
			RequestCallback callback)
	{

		PlaceProvider result;
		LocationHandler hciServer = HciHandlerFactory.createLocationHandler(ctx);
		HCIRequest request = hciServer.createPlacesRequest(time);
		try
		{
			HciFetcher fetcher = new HciFetcher(ctx);
			HCIResult hciResult = fetcher.fetch(cancelToken, request, callback);
			result = hciServer.getParser().parsePlaces(hciResult);

			if (callback != null)
			{
				callback.onComplete();
			}

			return result;
		}
		catch (RequestException requestException)
		{
			if (callback != null)
			{
				callback.onFailure(requestException);
			}
		}

		return null;
	}

	/**
	 * Resolves each journey request in order and concatenates the location lists. Requests with
	 * nonzero flags or marked bike-only use the POI search, the rest the location search. A
	 * failure anywhere drops everything gathered so far and returns an empty vector after
	 * notifying the callback.
	 */
	@Deprecated
	public static Vector<Location2> fetchAll(Context context, CancelToken cancelToken, RequestCallback callback, JourneyRequest... requests)
	{
		Vector<Location2> result = new Vector<Location2>();

		try
		{
			for (JourneyRequest request : requests)
			{
				Vector<Location2> juraResult;
				if (request.getFlags() != 0 || request.isBikeOnly())
					juraResult = fetchPoi(context, request, cancelToken, callback);
				else
					juraResult = fetchLegacyJourneys(context, request, cancelToken, callback);

				// A search that yields exactly one location still needing resolution is repeated
				// as a location search on a copy of the request with that location as origin, and
				// its result replaces the single entry.
				if (juraResult.size() == 1 && juraResult.elementAt(0).needsResolve())
				{
					JourneyRequest clone = new JourneyRequest(request);
					clone.setOrigin(juraResult.elementAt(0));
					juraResult = fetchLegacyJourneys(context, clone, cancelToken, callback);
				}
				result.addAll(juraResult);
			}
		}
		catch (RequestException ex)
		{
			result = new Vector<Location2>();
			if (callback != null)
			{
				callback.onFailure(ex);
			}
		}
		catch (Throwable t)
		{
			result = new Vector<Location2>();
			if (callback != null)
			{
				callback.onException(new RequestError(ErrorCode.CGI_FAIL, t.getMessage()));
			}
		}
		return result;
	}

	/**
	 * Uses the first usable source: HCI, then the configured location server, then offline POI
	 * data, else an empty vector. The two network sources are chosen only when isRmsEnabled is
	 * false and either the network is up or no offline locations exist.
	 */
	private static Vector<Location2> fetchLegacyJourneys(Context context,
			JourneyRequest request,
			CancelToken cancelToken,
			RequestCallback callback) throws ServiceException, RequestException
	{

		Vector<Location2> result;
		if (AppSettings.getInstance().isHciEnabled()
				&& (!SettingsStore.getInstance().isRmsEnabled())
				&& (AppHelper.isNetworkAvailable(context) ||
				!AppSettings.getInstance().hasOfflineLocations()))
		{

			LocationHandler hciServer = HciHandlerFactory.createLocationHandler(context);
			HCIRequest hciRequest = hciServer.createLocationRequest(request, false);
			HciFetcher fetcher = new HciFetcher(context);
			// Origins of type 102 are sent to the server configured under URL_HCI_SERVER_INDOOR
			// instead of the default one.
			if (request.getOrigin().getType() == 102)
				fetcher = new HciFetcher(context, "URL_HCI_SERVER_INDOOR");
			HCIResult hciResult = fetcher.fetch(cancelToken, hciRequest, callback);
			result = hciServer.getParser().parseLocations(hciResult, false);
		}
		else if (AppSettings.getInstance().hasLocationServer()
				&& (!SettingsStore.getInstance().isRmsEnabled())
				&& (AppHelper.isNetworkAvailable(context) ||
				!AppSettings.getInstance().hasOfflineLocations()))
		{

			// This branch is entered when a location server is configured; without one the
			// result is empty.
			if (!AppSettings.getInstance().hasLocationServer())
				return new Vector<>();

			ConnectionFactory connection = new ConnectionFactory(AppSettings.getInstance().getString("URL_LOCATION_SERVER"), AppSettings.getInstance().getString("URL_LOCATION_DOCUMENT"));
			LocationParser parser = new LocationParser(context);
			String xmlContent = parser.buildRequestXml(request.getOrigin());

			// Checked after building the XML and before the network call, so a cancelled request
			// returns empty without fetching.
			if (cancelToken.isCancelled())
			{
				return new Vector<>();
			}

			Hashtable<String, String> additionalHeaders = new Hashtable<>();
			additionalHeaders.put("Content-Type", "application/xml");

			// The request XML is appended as the query string and sent with an XML content type
			// header through the cancel token's fetch.
			byte[] buffer = cancelToken.fetch(ConnectionFactory.prepareUrl(context, connection.getUrl()) + "?" + xmlContent, additionalHeaders);
			result = parser.parseLocations(buffer, false);

			// A parser error code becomes a ServiceException even when some locations were parsed.
			if (parser.getErrorCode() != null)
			{
				throw new ServiceException(parser.getErrorCode(), parser.getErrorText());
			}

		}
		else if (AppSettings.getInstance().hasOfflinePois())
		{
			result = LocalPoiSearch.search(request.getOrigin());

		}
		else
			result = new Vector<Location2>();
		return result;
	}

	/**
	 * Same source order as fetchLegacyJourneys, but the network branches depend on offline POIs
	 * instead of offline locations. Bike-only requests search an area between start and
	 * destination, others search around the origin; isNoWalk is passed to both parsers.
	 */
	private static Vector<Location2> fetchPoi(Context context, JourneyRequest request,
			CancelToken cancelToken,
			RequestCallback callback) throws ServiceException, RequestException
	{

		Vector<Location2> result;
		if (AppSettings.getInstance().isHciEnabled()
				&& (!SettingsStore.getInstance().isRmsEnabled())
				&& (AppHelper.isNetworkAvailable(context) ||
				!AppSettings.getInstance().hasOfflinePois()))
		{

			LocationHandler hciServer = HciHandlerFactory.createLocationHandler(context);
			HCIRequest hciRequest;
			if (request.isBikeOnly())
			{
				hciRequest = hciServer.createAreaRequest(request);
			}
			else
			{
				hciRequest = hciServer.createNearbyRequest(request);
			}
			HciFetcher fetcher = new HciFetcher(context);
			HCIResult hciResult = fetcher.fetch(cancelToken, hciRequest, callback);
			result = hciServer.getParser().parseLocations(hciResult, request.isNoWalk());

		}
		else if (AppSettings.getInstance().hasPoiServer()
				&& (!SettingsStore.getInstance().isRmsEnabled())
				&& (AppHelper.isNetworkAvailable(context) ||
				!AppSettings.getInstance().hasOfflinePois()))
		{

			AppSettings settings = AppSettings.getInstance();

			ConnectionFactory factory = new ConnectionFactory(settings.getString("URL_POI_SERVER"), settings.getString("URL_POI_DOCUMENT"));
			factory.setContext(context);

			LocationParser parser = new LocationParser(context);

			// Add configured keys
			int valIndex = 0;

			// Copies URL_POI_KEY_n and URL_POI_VAL_n pairs from index 0 and stops at the first
			// missing key, so a gap at index 2 hides index 3 and above.
			while (settings.hasKey("URL_POI_KEY_" + valIndex))
			{
				factory.addParameter(settings.getString("URL_POI_KEY_" + valIndex), settings.getString("URL_POI_VAL_" + valIndex));
				valIndex++;
			}

			// Default number of results
			String name = settings.getString("URL_POI_NUMBER");
			// A nonzero transfer limit below adds the stop class and adds this count parameter a
			// second time, with 1 after this 30.
			factory.addParameter(name, "30");

			// Add a stop class if request is limited to a specific stop class.
			if (request.getTransferLimit() != 0)
			{

				name = settings.getString("URL_POI_STOPCLASS");
				factory.addParameter(name, request.getTransferLimit() + "");

				// Limit the number of results to one
				name = settings.getString("URL_POI_NUMBER");
				factory.addParameter(name, "1");
			}

			// Pass the attributes of the location
			if (request.getOrigin() != null && request.getOrigin().getAttrs() != null)
			{
				name = settings.getString("URL_POI_ATTR");
				factory.addParameter(name, request.getOrigin().getAttrs());
			}

			// Add the location flags
			name = settings.getString("URL_POI_LOC");
			factory.addParameter(name, request.getFlags() + "");

			// Either the bounding box or the coordinates of the location
			if (request.isBikeOnly() && settings.hasKey("URL_POI_MINX"))
			{
				name = settings.getString("URL_POI_MINX");
				factory.addParameter(name, request.getStartArea().getLongitude() + "");
				name = settings.getString("URL_POI_MAXX");
				factory.addParameter(name, request.getDestArea().getLongitude() + "");
				name = settings.getString("URL_POI_MINY");
				factory.addParameter(name, request.getStartArea().getLatitude() + "");
				name = settings.getString("URL_POI_MAXY");
				factory.addParameter(name, request.getDestArea().getLatitude() + "");
			}
			else
			{
				name = settings.getString("URL_POI_X");
				factory.addParameter(name, request.getOrigin().getX() + "");
				name = settings.getString("URL_POI_Y");
				factory.addParameter(name, request.getOrigin().getY() + "");
			}

			if (request.getWaypoints() != null && !request.getWaypoints().isEmpty())
			{
				// Waypoints are joined with a pipe, so the types a and b become a|b.
				String types = TextUtils.join("|", request.getWaypoints());
				name = settings.getString("URL_POI_TYPE");
				factory.addParameter(name, types);
			}


			if (cancelToken.isCancelled())
				return new Vector<>();

			byte[] buffer = cancelToken.fetch(ConnectionFactory.prepareUrl(context, factory.getUrl()));
			result = parser.parseLocations(buffer, request.isNoWalk());

			if (parser.getErrorCode() != null)
			{
				throw new ServiceException(parser.getErrorCode(), parser.getErrorText());
			}

		}
		else if (AppSettings.getInstance().hasOfflinePois())
		{
			if (request.isBikeOnly())
				result = LocalPoiSearch.searchArea(request.getStartArea(), request.getDestArea());
			else
				result = LocalPoiSearch.search(request.getOrigin());

		}
		else
			result = new Vector<Location2>();
		return result;
	}

}
