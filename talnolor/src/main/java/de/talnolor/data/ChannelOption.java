/*
 * Holds an immutable key/value pair that round-trips through a Gson JsonObject with the properties
 * "key" and "value".
 */
package de.talnolor.data;

import com.google.gson.JsonObject;

/**
 * A key/value option of a push channel, stored as JSON.
 */
public class ChannelOption {

	private final String key;
	private final String value;

	public ChannelOption(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public static ChannelOption fromJson(JsonObject object) {
		// A missing or JSON-null property becomes a null field, so fromJson on {} yields a null
		// key and value; toJson then writes both back as JSON null.
		String key = object.has("key") && !object.get("key").isJsonNull() ? object.get("key").getAsString() : null;
		String value = object.has("value") && !object.get("value").isJsonNull() ? object.get("value").getAsString() : null;
		return new ChannelOption(key, value);
	}

	public JsonObject toJson() {
		JsonObject o = new JsonObject();
		o.addProperty("key", key);
		o.addProperty("value", value);
		return o;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
