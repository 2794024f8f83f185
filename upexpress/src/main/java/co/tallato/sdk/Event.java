package co.tallato.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a pass or product is good for: for the rail link one origin-destination pair, named like
 * "Union?Pearson", at a venue.
 */
public class Event {

    private String uuid;
    private String name;
    private String shortName;
    private String venueName;

    /**
     * "uuid" and "name" are required; "short_name" and "venue_name" become null when absent.
     */
    protected Event(JSONObject jsonObject) throws JSONException {
        this.uuid = jsonObject.getString("uuid");
        this.name = jsonObject.getString("name");
        this.shortName = jsonObject.has("short_name") && !jsonObject.isNull("short_name") ? jsonObject.getString("short_name") : null;
        this.venueName = jsonObject.has("venue_name") && !jsonObject.isNull("venue_name") ? jsonObject.getString("venue_name") : null;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getVenueName() {
        return venueName;
    }
}
