/*
 * Looks up points of interest near a reference location, online through a configured POI server or
 * offline through LocalPoiSearch, depending on settings and network state. searchPois picks the
 * source. requestPois builds a parameterised URL from settings keys, and requestLocations sends
 * the reference location as XML to a separate location server. Both parse the reply with
 * LocationParser and turn a parser error code into a ServiceException. The cancel token is checked
 * around the network work, and a cancellation seen at those checks returns null.
 */
package de.talnolor.poi;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.data.Location2;
import de.talnolor.data.offline.LocalPoiSearch;
import de.talnolor.main.LocationParser;
import de.talnolor.main.ServiceException;
import de.talnolor.net.CancelToken;
import de.talnolor.net.ConnectionFactory;
import de.talnolor.utils.AppHelper;

import java.util.Hashtable;
import java.util.Vector;

public class PoiSearch
{
    public static Vector<Location2> searchPois(Context context, CancelToken cancelToken, Location2 refPos,
            int maxNum, String type, int stopCl, boolean others, boolean useBounds, int xMin, int xMax, int yMin,
            int yMax) throws ServiceException
    {
        Vector<Location2> locations;

        if (cancelToken.isCancelled())
        {
            // Null separates cancellation from an empty result.
            return null;
        }
        locations = new Vector<Location2>();
        // The search goes online when a POI server is configured, offline data is not chosen, and
        // either the network is up or the online-or-offline setting is off.
        if (AppSettings.getInstance().hasPoiServer()
                && (AppHelper.isNetworkAvailable(context) || !AppSettings.getInstance().isOnlineOrOffline())
                && !AppSettings.getInstance().isUseOfflineData())
        {
            // With no result count and no bounds, the reference position itself is resolved
            // through requestLocations instead of a POI query.
            if (maxNum == 0 && !useBounds)
            {
                locations = requestLocations(context, cancelToken, refPos);
            }
            else
            {
                locations = requestPois(context, cancelToken, refPos, maxNum, type, stopCl, others, useBounds, xMin,
                        xMax, yMin, yMax);
            }
            if (cancelToken.isCancelled())
            {
                return null;
            }
            else if (locations.size() == 1 && locations.elementAt(0).isIncomplete())
            {
                locations = requestLocations(context, cancelToken, locations.elementAt(0));
            }
        }
        else if (AppSettings.getInstance().isUseOfflineData() && AppSettings.getInstance().isOnlineOrOffline())
        {
            locations = LocalPoiSearch.search(refPos);
        }
        return locations;
    }

    private static Vector<Location2> requestPois(Context context, CancelToken cancelToken, Location2 refPos,
            int maxNum, String type, int stopCl, boolean others, boolean useBounds, int xMin, int xMax, int yMin,
            int yMax) throws ServiceException
    {
        ConnectionFactory connectionFactory = new ConnectionFactory(
                AppSettings.getInstance().getStringOrNull("URL_POI_SERVER"),
                AppSettings.getInstance().getStringOrNull("URL_POI_DOCUMENT"));
        connectionFactory.setContext(context);

        LocationParser locationParser = new LocationParser(context);
        // Fixed parameters come from numbered settings keys URL_POI_KEY_0, URL_POI_KEY_1 and so
        // on; the loop stops at the first index for which getBoolean is false.
        for (int p = 0; AppSettings.getInstance().getBoolean("URL_POI_KEY_" + p); p++)
        {
            connectionFactory.addParameter(AppSettings.getInstance().getStringOrNull("URL_POI_KEY_" + p),
                    AppSettings.getInstance().getStringOrNull("URL_POI_VAL_" + p));
        }
        connectionFactory.addParameter(AppSettings.getInstance().getStringOrNull("URL_POI_NUMBER"), "30");
        // With a stop class, the class and a count of 1 are added after the default count of 30.
        if (stopCl != 0)
        {
            connectionFactory.addParameter(AppSettings.getInstance().getStringOrNull("URL_POI_STOPCLASS"), stopCl + "");
            connectionFactory.addParameter(AppSettings.getInstance().getStringOrNull("URL_POI_NUMBER"), "1");
        }
        if (refPos.getAttrs() != null)
        {
            connectionFactory.addParameter(AppSettings.getInstance().getStringOrNull("URL_POI_ATTR"),
                    refPos.getAttrs());
        }
        connectionFactory.addParameter(AppSettings.getInstance().getStringOrNull("URL_POI_LOC"), maxNum
                + "");
        // Bounds are sent only when requested and getBoolean is true for URL_POI_MINX; otherwise
        // the reference point's x and y are sent.
        if (useBounds && AppSettings.getInstance().getBoolean("URL_POI_MINX"))
        {
            connectionFactory.addParameter(AppSettings.getInstance().getStringOrNull("URL_POI_MINX"), xMin+"");
            connectionFactory.addParameter(AppSettings.getInstance().getStringOrNull("URL_POI_MAXX"), xMax+"");
            connectionFactory.addParameter(AppSettings.getInstance().getStringOrNull("URL_POI_MINY"), yMin+"");
            connectionFactory.addParameter(AppSettings.getInstance().getStringOrNull("URL_POI_MAXY"), yMax+"");
        }
        else
        {
            connectionFactory.addParameter(AppSettings.getInstance().getStringOrNull("URL_POI_X"), refPos.getX() + "");
            connectionFactory.addParameter(AppSettings.getInstance().getStringOrNull("URL_POI_Y"), refPos.getY() + "");
        }
        // An empty type adds no type parameter.
        if (!type.equals(""))
        {
            connectionFactory.addParameter(AppSettings.getInstance().getStringOrNull("URL_POI_TYPE"), type);
        }
        Vector<Location2> locations;
        // Checked again just before the fetch, so a cancelled search makes no request.
        if (cancelToken.isCancelled())
        {
            locations = null;
        }
        else
        {
            locations = locationParser.parseLocations(
                    cancelToken.fetch(ConnectionFactory.prepareUrl(context, connectionFactory.getUrl())), others);
            // A parser error code becomes a ServiceException carrying the code and the text,
            // instead of a result.
            if (locationParser.getErrorCode() != null)
            {
                throw new ServiceException(locationParser.getErrorCode(), locationParser.getErrorText());
            }
        }
        return locations;
    }

    private static Vector<Location2> requestLocations(Context context, CancelToken cancelToken, Location2 refPos)
            throws ServiceException
    {
        Vector<Location2> locations = null;
        // Without a location server the result is an empty vector, not null.
        if (!AppSettings.getInstance().hasLocationServer())
        {
            locations = new Vector<Location2>();
        }
        else
        {
            ConnectionFactory connectionFactory = new ConnectionFactory(
                    AppSettings.getInstance().getStringOrNull("URL_LOCATION_SERVER"),
                    AppSettings.getInstance().getStringOrNull("URL_LOCATION_DOCUMENT"));

            LocationParser locationParser = new LocationParser(context);
            String xml = locationParser.buildRequestXml(refPos);
            if (cancelToken.isCancelled())
            {
                // A cancellation after the XML is built returns null without fetching.
                return null;
            }
            else
            {
                Hashtable<String, String> params = new Hashtable<String, String>();
                params.put("Content-Type", "application/xml");

                String url = ConnectionFactory.prepareUrl(context, connectionFactory.getUrl());
                // The XML built from refPos is appended to the URL after a question mark and
                // fetched with a Content-Type entry of application/xml. Here others is always
                // false, while requestPois takes it from the caller.
                locations = locationParser.parseLocations(cancelToken.fetch(url+"?"+xml, params), false);
                if (locationParser.getErrorCode() != null)
                {
                    throw new ServiceException(locationParser.getErrorCode(), locationParser.getErrorText());
                }
            }
        }
        return locations;
    }

}
