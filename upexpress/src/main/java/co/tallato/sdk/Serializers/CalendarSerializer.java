/*
 * A Gson adapter that converts Calendar values to and from the API's date strings by delegating to
 * ApiUtility, with JSON null mapping to a null Calendar.
 */
package co.tallato.sdk.Serializers;

import co.tallato.sdk.Api.ApiUtility;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Calendar;

/**
 * Writes and reads calendars as API date strings (ApiUtility format).
 */
public class CalendarSerializer implements JsonSerializer<Calendar>, JsonDeserializer<Calendar> {

    @Override
    public JsonElement serialize(Calendar src, Type typeOfSrc, JsonSerializationContext context) {
        String date = ApiUtility.getSFromCalendar(src);
        // When ApiUtility yields no string, a JSON null is written instead.
        return date == null ? JsonNull.INSTANCE : new JsonPrimitive(date);
    }

    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // An object or array element here makes getAsString throw.
        return ApiUtility.getCalendarFromS(json.getAsString());
    }
}
