/*
 * Wraps a JSON description of an offline map. If the string is not valid JSON, the raw string
 * becomes the name and the backing object is left empty. The description is chosen by the app's
 * configured language key.
 */
package de.talnolor.maps.overlays;

import android.content.Context;

import de.talnolor.android.R;

import org.json.JSONObject;

public class OfflineMapInfo {
    private Context context;
    private JSONObject json;
    private String fallbackName;

    public OfflineMapInfo(Context context, String jsonString) {
        this.context = context;
        try {
            json = new JSONObject(jsonString);
        } catch (Exception e) {
            this.fallbackName = jsonString;
            json = new JSONObject();
        }
    }

    public String getName() {
        String name = json.optString("name");
        // optString yields an empty string for a missing name, so JSON that parses but has no name
        // returns the fallback, which is then null.
        if ("".equals(name)) {
            return fallbackName;
        }
        return name;
    }

    public String getDescription() {
        JSONObject descriptions = json.optJSONObject("description");
        if (descriptions != null) {
            // Gives an empty string when there is no entry for the current language.
            return descriptions.optString(context.getString(R.string.haf_config_language_key));
        }
        return null;
    }
}
