/*
 * Holds one event's uuid and name as read from an entry of a product's "product_events" and writes
 * them back under the same keys, so a Product round-trips through toJson.
 */
package co.tallato.sdk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Links a product to the event it sells, e.g. the trip "Union?Pearson".
 */
public class ProductEvent implements Serializable {

    private String eventUuid;
    private String eventName;

    protected ProductEvent(JSONObject jsonObject) throws JSONException {
        // Both keys are read with getString, so a missing one throws and fails the enclosing
        // Product.
        this.eventUuid = jsonObject.getString("event_uuid");
        this.eventName = jsonObject.getString("event_name");
    }

    protected JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("event_uuid", eventUuid);
        json.put("event_name", eventName);
        return json;
    }

    public String getEventUuid() {
        return eventUuid;
    }

    public String getEventName() {
        return eventName;
    }
}
