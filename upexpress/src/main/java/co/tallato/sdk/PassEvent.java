package co.tallato.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Links a pass to one event. The weight ranks the events of a pass, and the duration rule says how
 * long one use for this event lasts.
 */
public class PassEvent {

    private String uuid;
    private int weight;
    private Event event;
    private DurationRule durationRule;

    protected PassEvent(JSONObject jsonObject) throws JSONException {
        this.uuid = jsonObject.optString("uuid", null);
        this.weight = jsonObject.optInt("weight", 0);
        this.event = new Event(jsonObject.getJSONObject("event"));
        JSONObject rule = jsonObject.optJSONObject("duration_rule");
        this.durationRule = rule != null ? new DurationRule(rule) : null;
    }

    public String getUuid() {
        return uuid;
    }

    public int getWeight() {
        return weight;
    }

    public Event getEvent() {
        return event;
    }

    public DurationRule getDurationRule() {
        return durationRule;
    }
}
