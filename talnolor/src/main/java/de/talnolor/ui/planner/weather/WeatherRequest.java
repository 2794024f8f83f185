package de.talnolor.ui.planner.weather;

import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import de.talnolor.app.AppConfig;
import de.talnolor.net.CancelToken;

/**
 * Loads a point forecast from the weather server (config URL_WEATHER) and picks the values for a
 * given hour. The server answers with XML: &lt;time from=".." to=".."&gt; elements, each holding a
 * &lt;location&gt; with temperature (value), humidity (value), windSpeed (mps), cloudiness
 * (percent) and fog (percent).
 */
public class WeatherRequest {

    private final String latitude;
    private final String longitude;
    private final String altitude;
    private final List<Forecast> forecasts = new ArrayList<Forecast>();

    /**
     * @param altitude height above sea level in m
     */
    public WeatherRequest(String latitude, String longitude, String altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    /**
     * Fetches and parses the forecast.
     *
     * @throws RuntimeException if no server is configured, the transfer fails or the answer can't be read
     */
    public void load(Context context) {
        String base = AppConfig.getInstance().getString("URL_WEATHER", "");
        if (base.length() == 0) {
            throw new IllegalStateException("no weather server configured");
        }
        String url = Uri.parse(base).buildUpon()
                .appendQueryParameter("lat", latitude)
                .appendQueryParameter("lon", longitude)
                .appendQueryParameter("msl", altitude)
                .build().toString();
        byte[] data = new CancelToken(context).fetch(url);
        if (data == null) {
            throw new IllegalStateException("weather request failed: " + url);
        }
        try {
            parse(data);
        } catch (XmlPullParserException e) {
            throw new IllegalStateException("invalid weather data", e);
        } catch (IOException e) {
            throw new IllegalStateException("invalid weather data", e);
        }
    }

    /**
     * @return the values of the forecast point at the given time (the one whose period starts
     * there, or else the one covering it), or null if there is none
     */
    public WeatherData getForecast(Date date) {
        long time = date.getTime();
        WeatherData covering = null;
        for (Forecast f : forecasts) {
            if (f.from == time && f.data.temperature != null) {
                return f.data;
            }
            if (covering == null && f.from <= time && time <= f.to && f.data.temperature != null) {
                covering = f.data;
            }
        }
        return covering;
    }

    private void parse(byte[] data) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(data), null);
        Forecast current = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("time".equals(name)) {
                current = new Forecast(parseTime(parser.getAttributeValue(null, "from")), parseTime(parser.getAttributeValue(null, "to")));
                forecasts.add(current);
            } else if (current == null) {
                continue;
            } else if ("temperature".equals(name)) {
                current.data.temperature = parser.getAttributeValue(null, "value");
            } else if ("humidity".equals(name)) {
                current.data.humidity = parser.getAttributeValue(null, "value");
            } else if ("windSpeed".equals(name)) {
                current.data.windSpeed = parser.getAttributeValue(null, "mps");
            } else if ("cloudiness".equals(name)) {
                current.data.cloudiness = parser.getAttributeValue(null, "percent");
            } else if ("fog".equals(name)) {
                current.data.fog = parser.getAttributeValue(null, "percent");
            }
        }
    }

    private static long parseTime(String text) {
        if (text == null) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static class Forecast {
        final long from;
        final long to;
        final WeatherData data = new WeatherData();

        Forecast(long from, long to) {
            this.from = from;
            this.to = to;
        }
    }
}
