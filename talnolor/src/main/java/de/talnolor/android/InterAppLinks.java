package de.talnolor.android;

import android.net.Uri;
import android.text.TextUtils;

import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the links of this app's own scheme, as built by {@link de.talnolor.utils.InterAppLinks}:
 * "query" opens a connection request and "stboard" a station board. A "start" parameter starts the
 * search at once.
 */
public class InterAppLinks {

    /**
     * @return whether the link was understood and a screen was opened
     */
    public static boolean handle(TalnolorBaseApp app, Uri uri) {
        String host = uri.getHost();
        if (host == null || uri.isOpaque()) {
            return false;
        }
        boolean start = uri.getQueryParameter("start") != null;
        DateTime time = readTime(uri);
        if ("query".equals(host)) {
            Location2 target = readLocation(uri, "Z");
            Location2 source = readLocation(uri, "S");
            if (target == null && source == null) {
                return false;
            }
            ConnectionRequest request = new ConnectionRequest(source, target, time);
            Location2 via = readLocation(uri, "V");
            if (via != null && request.getViaCount() > 0) {
                request.setViaLocation(0, via);
            }
            request.setDeparture(!"arrive".equals(uri.getQueryParameter("timeSel")));
            app.openConnection(request, true, null, start, false);
            return true;
        } else if ("stboard".equals(host)) {
            Location2 station = readLocation(uri, "input");
            if (station == null) {
                return false;
            }
            StationBoardRequest request = new StationBoardRequest(station, time,
                    !"arr".equals(uri.getQueryParameter("boardType")));
            app.openDepartures(request, start);
            return true;
        }
        return false;
    }

    /**
     * Reads the location written under the given key: the name, the type flags KEYADR and KEYPOI,
     * the coordinates KEYX and KEYY and the id KEYID.
     */
    private static Location2 readLocation(Uri uri, String key) {
        String name = uri.getQueryParameter(key);
        String id = uri.getQueryParameter(key + "ID");
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(id)) {
            return null;
        }
        Location2 location = new Location2(name);
        if ("1".equals(uri.getQueryParameter(key + "ADR"))) {
            location.setType(2);
        } else if ("1".equals(uri.getQueryParameter(key + "POI"))) {
            location.setType(3);
        } else {
            location.setType(1);
        }
        try {
            String x = uri.getQueryParameter(key + "X");
            String y = uri.getQueryParameter(key + "Y");
            if (x != null && y != null) {
                int longitude = Integer.parseInt(x);
                int latitude = Integer.parseInt(y);
                location.setLongitude(longitude);
                location.setLatitude(latitude);
            }
        } catch (NumberFormatException e) {
            // the location keeps no coordinates
        }
        if (!TextUtils.isEmpty(id)) {
            location.setId(id);
        }
        return location;
    }

    /**
     * The date "dd.MM.yy" and the time "HH:mm"; a missing date means today, no time means now.
     */
    private static DateTime readTime(Uri uri) {
        String date = uri.getQueryParameter("date");
        String time = uri.getQueryParameter("time");
        if (time == null) {
            return null;
        }
        try {
            Calendar result = Calendar.getInstance();
            Date clock = new SimpleDateFormat("HH:mm", Locale.GERMAN).parse(time);
            Calendar c = Calendar.getInstance();
            if (date != null) {
                c.setTime(new SimpleDateFormat("dd.MM.yy", Locale.GERMAN).parse(date));
                result.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            }
            c.setTime(clock);
            result.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
            result.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
            result.set(Calendar.SECOND, 0);
            result.set(Calendar.MILLISECOND, 0);
            return new DateTime(result.getTime());
        } catch (ParseException e) {
            return null;
        }
    }
}
