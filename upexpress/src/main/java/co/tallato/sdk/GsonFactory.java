package co.tallato.sdk;

import co.tallato.sdk.Serializers.CalendarSerializer;
import co.tallato.sdk.Serializers.TimezoneSerializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The one Gson the SDK's Retrofit clients and parsers share, with the calendar and time-zone
 * adapters registered.
 */
public final class GsonFactory {

    private static Gson gson;

    private GsonFactory() {
    }

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeHierarchyAdapter(Calendar.class, new CalendarSerializer())
                    .registerTypeHierarchyAdapter(TimeZone.class, new TimezoneSerializer())
                    .create();
        }
        return gson;
    }
}
