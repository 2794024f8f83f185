package co.tallato.sdk.Api.buy_tickets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A station as listed by GET /venues. The display name is what the pickers show; it falls back to
 * the name when the server sends none.
 */
public class Venue {

    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("display_name")
    private String displayName;
    @Expose
    @SerializedName("stop_id")
    private String stopId;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName != null ? displayName : name;
    }

    public String getStopId() {
        return stopId;
    }

    @Override
    public String toString() {
        return "Venue{uuid='" + uuid + "', name='" + name + "', stopId='" + stopId + "'}";
    }
}
