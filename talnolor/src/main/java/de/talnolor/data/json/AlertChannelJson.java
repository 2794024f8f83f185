/*
 * Converts push channels to and from a Gson JsonObject with fixed keys. One constructor copies an
 * existing AlertChannel and the other reads a JSON object. toJson writes the same keys back,
 * storing enums by name so that valueOf can read them again.
 */
package de.talnolor.data.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.talnolor.data.AlertChannel;
import de.talnolor.data.ChannelOption;
import de.talnolor.data.OnlineMode;
import de.talnolor.data.PushChannel;
import de.talnolor.data.PushDetailsType;

import java.util.ArrayList;
import java.util.List;

/**
 * A push channel stored as JSON: id, name, address, active, type, subscriptionTypes, language
 * and options.
 */
public class AlertChannelJson extends PushChannel {

	public AlertChannelJson(AlertChannel channel) {
		super(channel.getId(), channel.getName(), channel.getAddress(), channel.isActive(), channel.getType(),
				channel.getSubscriptionTypes(), channel.getLanguage(), channel.getOptions());
	}

	public AlertChannelJson(JsonObject json) {
		// A missing or JSON-null "active" reads as false. An absent type stays null, but an
		// unknown type name makes OnlineMode.valueOf throw.
		super(string(json, "id"), string(json, "name"), string(json, "address"),
				json.has("active") && !json.get("active").isJsonNull() && json.get("active").getAsBoolean(),
				json.has("type") && !json.get("type").isJsonNull() ? OnlineMode.valueOf(json.get("type").getAsString()) : null,
				types(json), string(json, "language"), options(json));
	}

	private static String string(JsonObject json, String key) {
		// A missing key and a JSON null both give null, which matches what toJson writes for a
		// null value.
		return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
	}

	private static List<PushDetailsType> types(JsonObject json) {
		List<PushDetailsType> types = new ArrayList<PushDetailsType>();
		// A missing or non-array value gives an empty list, never null; an unknown type name
		// throws from valueOf.
		if (json.has("subscriptionTypes") && json.get("subscriptionTypes").isJsonArray()) {
			for (JsonElement type : json.getAsJsonArray("subscriptionTypes")) {
				types.add(PushDetailsType.valueOf(type.getAsString()));
			}
		}
		return types;
	}

	private static List<ChannelOption> options(JsonObject json) {
		List<ChannelOption> options = new ArrayList<ChannelOption>();
		// Each array element must be an object, because getAsJsonObject throws for anything else.
		if (json.has("options") && json.get("options").isJsonArray()) {
			for (JsonElement option : json.getAsJsonArray("options")) {
				options.add(ChannelOption.fromJson(option.getAsJsonObject()));
			}
		}
		return options;
	}

	public JsonObject toJson() {
		JsonObject json = new JsonObject();
		json.addProperty("id", getId());
		json.addProperty("name", getName());
		json.addProperty("address", getAddress());
		json.addProperty("active", isActive());
		// Gson stores a null value as JSON null, which the reading constructor turns back into a
		// null type.
		json.addProperty("type", getType() != null ? getType().name() : null);
		JsonArray types = new JsonArray();
		for (PushDetailsType type : getSubscriptionTypes()) {
			types.add(type.name());
		}
		json.add("subscriptionTypes", types);
		json.addProperty("language", getLanguage());
		JsonArray options = new JsonArray();
		for (ChannelOption option : getOptions()) {
			options.add(option.toJson());
		}
		json.add("options", options);
		return json;
	}
}
