/*
 * Builds and opens links between apps that use the app's own URL scheme. buildRequestUrl turns a
 * connection request or a station board request into a query URL, picking the path and parameters
 * by request type, and both paths then share the date and time suffix. buildRequestUrlWithStart
 * adds a start flag to that result, buildImportUri wraps an encoded header string in an import
 * link, and openUriInApp starts a view activity for any link. Location names are URL-encoded as
 * UTF-8 through encodeParam.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class InterAppLinks
{
    /**
     * Opens the link in a new task, optionally restricted to a package and class.
     *
     * @param context     the context
     * @param packageName can be null
     * @param className   can be null
     * @param uriString   the link to open
     * @return whether the activity could be started
     */
    public static boolean openUriInApp(Context context, String packageName, String className, String uriString)
    {
        // success becomes true only after startActivity returns normally; any exception from
        // parsing, building the intent or starting the activity (for example, when no activity
        // matches) is swallowed and leaves it false.
        boolean success = false;
        try
        {
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // setClassName pairs className with the calling context's own package, and setPackage
            // then limits resolution to packageName. Either step is skipped when its value is null
            // or empty.
            if (!TextUtils.isEmpty(className))
            {
                intent.setClassName(context, className);
            }

            if (!TextUtils.isEmpty(packageName))
            {
                intent.setPackage(packageName);
            }

            // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK clears the
            // target's existing task before it starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            success = true;
        }
        catch (Exception ignore)
        {
        }
        return success;
    }

    /**
     * Returns null for any request type other than connection or station board requests, and
     * callers must handle that.
     */
    public static String buildRequestUrl(Context context, RequestParams requestParams)
    {
        StringBuilder sb = null;
        if (requestParams instanceof ConnectionRequest)
        {
            ConnectionRequest connectionRequest = (ConnectionRequest) requestParams;
            sb = new StringBuilder();
            sb.append(context.getResources().getString(R.string.haf_interapp_intent_filter_scheme));
            sb.append("://");
            sb.append("query");
            sb.append('?');
            // Keys and locations pair by index: Z goes with the target, S with the start and V
            // with the first via location. A null location adds nothing, and each non-null one
            // adds key=name plus optional suffixed keys, e.g. a start named "A B" with id "7"
            // gives "S=A+B&SID=7".
            String[] paramKeys = {"Z", "S", "V"};
            Location2[] locations = {connectionRequest.getTarget(), connectionRequest.getStartLocation(), connectionRequest.getViaLocation(0)};
            for (int i = 0; i < locations.length; i++)
            {
                String key = paramKeys[i];
                Location2 loc = locations[i];
                if (loc != null)
                {
                    if (i > 0)
                    {
                        sb.append("&");
                    }

                    sb.append(key).append("=").append(encodeParam(loc.getName()));
                    // Type 2 adds the key with "ADR=1" and type 3 adds it with "POI=1", while
                    // every other type adds neither flag.
                    if (loc.getType() == 2)
                    {
                        sb.append("&").append(key).append("ADR=1");
                    }
                    else if (loc.getType() == 3)
                    {
                        sb.append("&").append(key).append("POI=1");
                    }
                    // Coordinates are written only when both X and Y are non-zero, so a point on
                    // either axis at 0 counts as no point.
                    if (loc.getPoint() != null && loc.getPoint().getY() != 0 && loc.getPoint().getX() != 0)
                    {
                        sb.append("&").append(key).append("X=").append(loc.getPoint().getX());
                        sb.append("&").append(key).append("Y=").append(loc.getPoint().getY());
                    }
                    // The ID is encoded separately from the name, so a failed encoding drops only
                    // the ID parameter.
                    try
                    {
                        if (!TextUtils.isEmpty(loc.getId()))
                        {
                            sb.append("&").append(key).append("ID=").append(URLEncoder.encode(loc.getId(), "UTF-8"));
                        }
                    }
                    catch (UnsupportedEncodingException e)
                    {
                    }
                }
            }

            // The time selection is always appended, so a connection URL always ends its location
            // part with "&timeSel=depart" or "&timeSel=arrive".
            sb.append("&timeSel=").append(connectionRequest.isDeparture() ? "depart" : "arrive");
        }
        else if (requestParams instanceof StationBoardRequest)
        {
            sb = new StringBuilder();
            sb.append(context.getResources().getString(R.string.haf_interapp_intent_filter_scheme));
            sb.append("://");
            sb.append("stboard");
            sb.append('?');
            // Station board links use only the start location, sending its name as input and its
            // id as inputID.
            Location2 loc = requestParams.getStartLocation();
            if (loc != null)
            {
                sb.append("input=").append(encodeParam(loc.getName()));
                try
                {
                    if (!TextUtils.isEmpty(loc.getId()))
                    {
                        sb.append("&inputID=").append(URLEncoder.encode(loc.getId(), "UTF-8"));
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                }
            }
            sb.append("&boardType=").append(requestParams.isDeparture() ? "dep" : "arr");
        }
        // Date and time are appended for both request kinds. They use two-digit day, month and
        // year separated by dots, and 24-hour hours and minutes, formatted in the default time
        // zone that SimpleDateFormat uses.
        if (sb != null)
        {
            DateTime time = requestParams.getRequestTime();
            if (time != null)
            {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy", Locale.GERMAN);
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMAN);
                sb.append("&date=").append(dateFormat.format(time.toDate()));
                sb.append("&time=").append(timeFormat.format(time.toDate()));
            }
        }
        return sb != null ? sb.toString() : null;
    }

    /**
     * "&start" is added only when startSearch is set and a URL was built, so a null result from
     * buildRequestUrl passes through unchanged.
     */
    public static String buildRequestUrlWithStart(Context context, RequestParams requestParams, boolean startSearch)
    {
        String url = buildRequestUrl(context, requestParams);
        if (startSearch && !TextUtils.isEmpty(url))
        {
            url += "&start";
        }
        return url;
    }

    /**
     * Produces "<scheme>://import?mode=conrec&vh=<encoded header>", using a different scheme
     * string resource than the request URLs. The result is null if the encoding step throws.
     */
    public static Uri buildImportUri(Context context, String headerString)
    {
        Uri uri = null;
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.haf_inter_app_scheme));
        sb.append("://");
        sb.append("import?mode=conrec&vh=");
        try
        {
            sb.append(URLEncoder.encode(headerString, "UTF-8"));
            uri = Uri.parse(sb.toString());
        }
        catch (UnsupportedEncodingException e)
        {
        }
        return uri;
    }

    /**
     * A null value stays null, and if UTF-8 encoding were unsupported the raw value would be
     * returned unencoded.
     */
    private static String encodeParam(String value)
    {
        if (value == null)
        {
            return null;
        }
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return value;
        }
    }
}
