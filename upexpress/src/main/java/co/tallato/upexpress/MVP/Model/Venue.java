package co.tallato.upexpress.MVP.Model;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Venue built from a server JSON object, from fields, or from a Parcel. Fields are written and
 * read in the same order by writeToParcel and Venue(Parcel).
 */
public class Venue implements Parcelable {
    final private static String TAG = Venue.class.getSimpleName();

    /**
     * Creates Venue objects from a Parcel.
     */
    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
    private String uuid;
    private String name;
    private String slug;
    private String stop_id;
    private String type_name;
    private String category_name;
    private Calendar time_created;
    private Calendar time_modified;
    /**
     * "uuid" and "name" are required, and getString throws JSONException when either is absent.
     * The other four strings become null when their key is absent.
     */
    public Venue(JSONObject json_event_obj) throws JSONException, IOException {
        this.uuid = json_event_obj.getString("uuid");
        this.name = json_event_obj.getString("name");
        this.slug = json_event_obj.has("slug") ? json_event_obj.getString("slug") : null;
        this.stop_id = json_event_obj.has("stop_id") ? json_event_obj.getString("stop_id") : null;
        this.type_name = json_event_obj.has("type_name") ? json_event_obj.getString("type_name") : null;
        this.category_name = json_event_obj.has("category_name") ? json_event_obj.getString("category_name") : null;

        // Timestamps are not read from the JSON
        this.time_created = null;
        this.time_modified = null;
    }

    public Venue(String uuid, String name, String slug, String stop_id, String type_name, String category_name, Calendar time_created, Calendar time_modified) {
        this.uuid = uuid;
        this.name = name;
        this.slug = slug;
        this.stop_id = stop_id;
        this.type_name = type_name;
        this.category_name = category_name;
        this.time_created = time_created;
        this.time_modified = time_modified;
    }


    /**
     * Copy constructor; the calendars are cloned.
     *
     * @param impl what to copy from.
     */
    public Venue(Venue impl) {
        this.uuid = impl.getUuid();
        this.name = impl.getName();
        this.slug = impl.getSlug();
        this.stop_id = impl.getStopId();
        this.type_name = impl.getTypeName();
        this.category_name = impl.getCategoryName();
        // The calendars are cloned so the copy and the source never share a mutable Calendar. A
        // null timestamp stays null.
        this.time_created = impl.getTimeCreated() == null ? null : (Calendar) impl.getTimeCreated().clone();
        this.time_modified = impl.getTimeModified() == null ? null : (Calendar) impl.getTimeModified().clone();
    }


    /**
     * @return unique key of this venue.
     */
    public final String getUuid() {
        return uuid;
    }

    /**
     * @return name from the server
     */
    public final String getName() {
        return name;
    }

    public final String getSlug() {
        return slug;
    }

    public String getStopId() {
        return stop_id;
    }

    public final String getTypeName() {
        return type_name;
    }

    public final String getCategoryName() {
        return category_name;
    }

    /**
     * @return creation time of this venue.
     */
    public final Calendar getTimeCreated() {
        return time_created;
    }

    /**
     * @return last modification time of this venue.
     */
    public final Calendar getTimeModified() {
        return time_modified;
    }


    /**
     * Reads the "venues" array and falls back to "destination_venues". If neither key exists,
     * getJSONArray throws JSONException.
     */
    public static ArrayList<Venue> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
        JSONObject jsonData = jsonResponse.getData();
        JSONArray venues;
        if (jsonData.has("venues")){
            venues = jsonData.getJSONArray("venues");
        }
        else {
            venues = jsonData.getJSONArray("destination_venues");
        }

        return createListFromJson(venues);
    }
    /**
     * Creates and returns a list of Venue objects.
     *
     * @param jsonArray JSONArray with the venue objects inside
     * @return an ArrayList of Venue objects.
     * @throws JSONException
     * @throws IOException
     */
    public static ArrayList<Venue> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
        // The list is sized to the array. One bad element throws, and no partial list is returned.
        ArrayList<Venue> venues = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            venues.add(new Venue(jsonArray.getJSONObject(i)));
        }
        return venues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This tells Android how to fill the Parcel with all of your object’s data,
     *
     * @param out   out to
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match Venue(Parcel): six strings, then the two timestamps as strings. A
        // new field must go in the same position in both methods.
        out.writeString(uuid);
        out.writeString(name);
        out.writeString(slug);
        out.writeString(stop_id);
        out.writeString(type_name);
        out.writeString(category_name);
        out.writeString(ApiUtility.getSFromCalendar(time_created));
        out.writeString(ApiUtility.getSFromCalendar(time_modified));


    }

    /**
     * Construct a Venue from a parcel, used by CREATOR
     *
     * @param in parcel to construct.
     */
    private Venue(Parcel in) {
        uuid = in.readString();
        name = in.readString();
        slug = in.readString();
        stop_id = in.readString();
        type_name = in.readString();
        category_name = in.readString();
        // Timestamps are decoded with getCalendarFromS, the counterpart of getSFromCalendar used
        // in writeToParcel.
        time_created = ApiUtility.getCalendarFromS(in.readString());
        time_modified = ApiUtility.getCalendarFromS(in.readString());
    }

    @Override
    public String toString() {
        // toString is the display text. A Venue without a name shows the prompt instead.
        return name == null? "Select a Stop" : name;
    }
}
