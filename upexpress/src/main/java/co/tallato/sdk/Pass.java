package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.authentication.common.ActivationRestriction;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ticket the user owns. It is built from the API's JSON and written back to the same JSON for
 * the pass cache and for Parcels, so a local activation survives both.
 *
 * Status, as returned by getStatus: "USING" while a use window is open, "EXPIRED" once the
 * expiration has passed, "USED" when no use is left, otherwise "USABLE".
 */
public class Pass implements Parcelable {
    public static final String USABLE = "USABLE";
    public static final String USING = "USING";
    public static final String EXPIRED = "EXPIRED";
    public static final String USED = "USED";

    /**
     * allowed_uses value of a pass with no use limit.
     */
    public static final int UNLIMITED_USES = -1;

    public static final Parcelable.Creator<Pass> CREATOR = new Parcelable.Creator<Pass>() {
        public Pass createFromParcel(Parcel in) {
            try {
                return new Pass(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalStateException("Pass parcel does not hold pass JSON", e);
            }
        }

        public Pass[] newArray(int size) {
            return new Pass[size];
        }
    };

    private String uuid;
    private String labelName;
    private String frenchParentLabelName;
    private int allowedUses;
    private Calendar expiration;
    private JSONObject expirationRuleJson;
    private JSONArray passEventsJson;
    private ArrayList<PassEvent> passEvents;
    private HashMap<String, String> attributes;
    private JSONArray activationRestrictionsJson;
    private String enablerType;
    private JSONArray requiredEnablerTypes;
    private String deviceAppInstallationUuid;
    private String deviceNickname;
    private JSONArray passUses;

    /**
     * "uuid", "label_name" and "pass_events" are required. A pass with no "allowed_uses" has no
     * use limit.
     */
    protected Pass(JSONObject json) throws JSONException {
        this.uuid = json.getString("uuid");
        this.labelName = json.getString("label_name");
        this.frenchParentLabelName = optString(json, "french_parent_label_name");
        this.allowedUses = json.optInt("allowed_uses", UNLIMITED_USES);
        this.expiration = ApiUtility.getCalendarFromS(optString(json, "expiration"));
        this.expirationRuleJson = json.optJSONObject("expiration_rule");
        this.passEventsJson = json.getJSONArray("pass_events");
        this.passEvents = new ArrayList<>();
        for (int i = 0; i < passEventsJson.length(); i++) {
            passEvents.add(new PassEvent(passEventsJson.getJSONObject(i)));
        }
        this.attributes = new HashMap<>();
        JSONObject jsonAttributes = json.optJSONObject("attributes");
        if (jsonAttributes != null) {
            Iterator<String> keys = jsonAttributes.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                attributes.put(key, jsonAttributes.isNull(key) ? null : jsonAttributes.getString(key));
            }
        }
        this.activationRestrictionsJson = json.has("activation_restrictions") ? json.getJSONArray("activation_restrictions") : new JSONArray();
        this.enablerType = optString(json, "enabler_type");
        this.requiredEnablerTypes = json.has("required_enabler_types") ? json.getJSONArray("required_enabler_types") : new JSONArray();
        this.deviceAppInstallationUuid = optString(json, "device_app_installation_uuid");
        this.deviceNickname = optString(json, "device_nickname");
        this.passUses = json.has("pass_uses") ? json.getJSONArray("pass_uses") : new JSONArray();
    }

    private static String optString(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    /**
     * The data must hold a "passes" array. Passes that fail to parse abort the whole list.
     */
    protected static ArrayList<Pass> createListFromJson(JsonResponse jsonResponse) throws JSONException {
        return createListFromJson(jsonResponse.getData().getJSONArray("passes"));
    }

    protected static ArrayList<Pass> createListFromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<Pass> passes = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            passes.add(new Pass(jsonArray.getJSONObject(i)));
        }
        return passes;
    }

    protected JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uuid", uuid);
        json.put("label_name", labelName);
        json.put("french_parent_label_name", frenchParentLabelName);
        json.put("allowed_uses", allowedUses);
        json.put("expiration", ApiUtility.getSFromCalendar(expiration));
        json.put("expiration_rule", expirationRuleJson);
        json.put("pass_events", passEventsJson);
        json.put("attributes", new JSONObject(attributes));
        json.put("activation_restrictions", activationRestrictionsJson);
        json.put("enabler_type", enablerType);
        json.put("required_enabler_types", requiredEnablerTypes);
        json.put("device_app_installation_uuid", deviceAppInstallationUuid);
        json.put("device_nickname", deviceNickname);
        json.put("pass_uses", passUses);
        return json;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getFrenchParentLabelName() {
        return frenchParentLabelName;
    }

    /**
     * Uses left; UNLIMITED_USES when the pass has no limit.
     */
    public int getAllowedUses() {
        return allowedUses;
    }

    /**
     * Null for a pass whose expiration is only set by its first use (see getExpirationRule).
     */
    public Calendar getExpiration() {
        return expiration;
    }

    /**
     * For a duration pass, the rule that sets the expiration from the first use. Null otherwise.
     */
    public DurationRule getExpirationRule() {
        return expirationRuleJson != null ? new DurationRule(expirationRuleJson) : null;
    }

    public ArrayList<PassEvent> getPassEvents() {
        return passEvents;
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * The installation the pass is saved to, or null for a pass kept in the cloud.
     */
    public String getDeviceAppInstallationUuid() {
        return deviceAppInstallationUuid;
    }

    public String getDeviceNickname() {
        return deviceNickname;
    }

    /**
     * Saved to this installation, so it can be used without a connection.
     */
    public boolean isStoredOnThisDevice() {
        return !TextUtils.isEmpty(deviceAppInstallationUuid)
                && deviceAppInstallationUuid.equals(TallatoSDK.SDKUtility.getDeviceAppInstallationUUID());
    }

    /**
     * Saved to another installation of the user, so it cannot be used here.
     */
    public boolean isLockedToAnotherDevice() {
        return !TextUtils.isEmpty(deviceAppInstallationUuid)
                && !deviceAppInstallationUuid.equals(TallatoSDK.SDKUtility.getDeviceAppInstallationUUID());
    }

    public String getStatus() {
        return getStatus(new GregorianCalendar());
    }

    public String getStatus(Calendar time) {
        String status;
        if (getEarliestPassUseEnd(time) != null) {
            status = USING;
        } else if (expiration != null && !time.before(expiration)) {
            status = EXPIRED;
        } else if (allowedUses == 0) {
            status = USED;
        } else {
            status = USABLE;
        }
        return status;
    }

    /**
     * The end of the use window open at the given time, or null when none is open. When several
     * are open the earliest end is returned.
     */
    public Calendar getEarliestPassUseEnd(Calendar time) {
        Calendar earliest = null;
        for (int i = 0; i < passUses.length(); i++) {
            JSONObject use = passUses.optJSONObject(i);
            if (use == null) {
                continue;
            }
            Calendar start = ApiUtility.getCalendarFromS(optString(use, "time_used"));
            Calendar end = ApiUtility.getCalendarFromS(optString(use, "use_end"));
            if (start != null && end != null && !time.before(start) && time.before(end)
                    && (earliest == null || end.before(earliest))) {
                earliest = end;
            }
        }
        return earliest;
    }

    /**
     * Records a use made on this device at the given time for the given event: one use fewer, a
     * use window as long as the event's duration rule (or up to the expiration when the event has
     * none) and, for a duration pass used the first time, its expiration.
     */
    public void activate(Calendar time, Event event) {
        if (expiration == null && expirationRuleJson != null) {
            expiration = new DurationRule(expirationRuleJson).getWindowEnd(time);
        }
        if (allowedUses > 0) {
            allowedUses--;
        }

        Calendar useEnd = null;
        for (PassEvent passEvent : passEvents) {
            if (event != null && passEvent.getEvent().getUuid().equals(event.getUuid()) && passEvent.getDurationRule() != null) {
                useEnd = passEvent.getDurationRule().getWindowEnd(time);
            }
        }
        if (useEnd == null) {
            useEnd = expiration != null ? (Calendar) expiration.clone() : (Calendar) time.clone();
        }

        JSONObject use = new JSONObject();
        try {
            use.put("time_used", ApiUtility.getSFromCalendar(time));
            use.put("use_end", ApiUtility.getSFromCalendar(useEnd));
            use.put("event_uuid", event != null ? event.getUuid() : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        passUses.put(use);
    }

    protected boolean hasBeenUsed() {
        return passUses.length() > 0;
    }

    protected String getEnablerType() {
        return enablerType;
    }

    protected List<String> getRequiredEnablerTypes() {
        List<String> types = new ArrayList<>();
        for (int i = 0; i < requiredEnablerTypes.length(); i++) {
            types.add(requiredEnablerTypes.optString(i));
        }
        return types;
    }

    /**
     * False when any of the pass's activation restrictions blocks activation at the given time.
     */
    public boolean passedActivationRestrictions(Calendar time) {
        List<ActivationRestriction> restrictions = GsonFactory.getGson().fromJson(activationRestrictionsJson.toString(),
                new TypeToken<List<ActivationRestriction>>() {
                }.getType());
        if (restrictions != null) {
            for (ActivationRestriction restriction : restrictions) {
                if (restricts(restriction, time, hasBeenUsed())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A restriction blocks the times whose every given part (year, month 1-12, day of month, day
     * of week 0 = Sunday to 6 = Saturday, time of day) lies between its start and stop cutoffs, in
     * the cutoff time zone. A range whose start is after its stop wraps around, e.g. 22:00-06:00.
     * Parts without both cutoffs are not checked. A first-activation-only restriction spares a pass
     * already used, and an exception period lifts the restriction.
     */
    private static boolean restricts(ActivationRestriction restriction, Calendar time, boolean alreadyUsed) {
        if (restriction.getFirstActivationOnly() && alreadyUsed) {
            return false;
        }
        if (restriction.getActivationRestrictionExceptions() != null) {
            for (ActivationRestrictionException exception : restriction.getActivationRestrictionExceptions()) {
                if (exception.covers(time)) {
                    return false;
                }
            }
        }

        Calendar local = new GregorianCalendar(TextUtils.isEmpty(restriction.getCutoffTimezone())
                ? TimeZone.getDefault() : TimeZone.getTimeZone(restriction.getCutoffTimezone()));
        local.setTimeInMillis(time.getTimeInMillis());

        if (!inRange(local.get(Calendar.YEAR), restriction.getStartCutoffYear(), restriction.getStopCutoffYear())
                || !inRange(local.get(Calendar.MONTH) + 1, restriction.getStartCutoffMonth(), restriction.getStopCutoffMonth())
                || !inRange(local.get(Calendar.DAY_OF_MONTH), restriction.getStartCutoffDay(), restriction.getStopCutoffDay())
                || !inRange(local.get(Calendar.DAY_OF_WEEK) - 1, restriction.getStartCutoffDayOfWeek(), restriction.getStopCutoffDayOfWeek())) {
            return false;
        }

        if (!TextUtils.isEmpty(restriction.getStartCutoffHour()) && !TextUtils.isEmpty(restriction.getStopCutoffHour())) {
            int now = local.get(Calendar.HOUR_OF_DAY) * 3600 + local.get(Calendar.MINUTE) * 60 + local.get(Calendar.SECOND);
            int start = secondsOfDay(restriction.getStartCutoffHour(), restriction.getStartCutoffMinute(), restriction.getStartCutoffSecond());
            int stop = secondsOfDay(restriction.getStopCutoffHour(), restriction.getStopCutoffMinute(), restriction.getStopCutoffSecond());
            boolean inWindow = start <= stop ? (now >= start && now < stop) : (now >= start || now < stop);
            if (!inWindow) {
                return false;
            }
        }
        return true;
    }

    private static boolean inRange(int value, String start, String stop) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(stop)) {
            return true;
        }
        int from = Integer.parseInt(start.trim());
        int to = Integer.parseInt(stop.trim());
        return from <= to ? (value >= from && value <= to) : (value >= from || value <= to);
    }

    private static int secondsOfDay(String hour, String minute, String second) {
        return Integer.parseInt(hour.trim()) * 3600
                + (TextUtils.isEmpty(minute) ? 0 : Integer.parseInt(minute.trim()) * 60)
                + (TextUtils.isEmpty(second) ? 0 : Integer.parseInt(second.trim()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return uuid.equals(((Pass) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(toJson().toString());
        } catch (JSONException e) {
            throw new IllegalStateException("Pass could not be written as JSON", e);
        }
    }

    @Override
    public String toString() {
        return "Pass{uuid='" + uuid + "', labelName='" + labelName + "', allowedUses=" + allowedUses + "}";
    }
}
