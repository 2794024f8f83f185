package de.talnolor.data.legacy;

import de.talnolor.data.ChannelResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The channels the legacy (CMI) push server lists for the user: the "channels" array of its
 * answer, each entry an id or an object with "id" and "type".
 */
public class LegacyChannelResult implements ChannelResult {

	private final Map<String, Integer> attempts = new LinkedHashMap<String, Integer>();

	public LegacyChannelResult(JSONObject answer) {
		JSONArray channels = answer != null ? answer.optJSONArray("channels") : null;
		int defaultType = answer != null ? answer.optInt("type", 0) : 0;
		if (channels == null) {
			return;
		}
		for (int i = 0; i < channels.length(); i++) {
			JSONObject channel = channels.optJSONObject(i);
			if (channel != null) {
				String id = channel.optString("id", null);
				if (id != null) {
					attempts.put(id, channel.optInt("type", defaultType));
				}
			} else if (!channels.isNull(i)) {
				attempts.put(channels.optString(i), defaultType);
			}
		}
	}

	/** Adds the channels of another answer. */
	public void addEntry(LegacyChannelResult other) {
		if (other != null) {
			attempts.putAll(other.attempts);
		}
	}

	@Override
	public Vector<String> getSubscriptionIds() {
		return new Vector<String>(attempts.keySet());
	}

	@Override
	public int getAttempt(String id) {
		Integer attempt = attempts.get(id);
		return attempt != null ? attempt : 0;
	}
}
