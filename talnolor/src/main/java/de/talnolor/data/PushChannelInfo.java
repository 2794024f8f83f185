package de.talnolor.data;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The line subscriptions of a device as the push server lists them: the "lines" object of the
 * answer (or the answer itself) with a subscription per line key.
 */
public class PushChannelInfo implements SubscriptionList {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public PushChannelInfo(JSONObject answer) {
		JSONObject lines = answer != null ? answer.optJSONObject("lines") : null;
		if (lines == null) {
			lines = answer;
		}
		if (lines != null) {
			Iterator<String> keys = lines.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = lines.opt(key);
				if (value != null && !(value instanceof JSONObject)) {
					values.put(key, String.valueOf(value));
				}
			}
		}
	}

	@Override
	public Set<String> getKeys() {
		return values.keySet();
	}

	@Override
	public String getValue(String key) {
		return values.get(key);
	}

	@Override
	public String getStoredValue(String key) {
		return getValue(key);
	}
}
