/*
 * Holds one push channel's settings for the alert channel interface. The id, active flag, platform
 * type, language and options are fixed at construction, while the name, address and subscription
 * types can be changed later.
 */
package de.talnolor.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A push channel as stored on the device and on the server.
 */
public class PushChannel implements AlertChannel {

	private final String id;
	private String name;
	private String address;
	private final boolean active;
	private final OnlineMode type;
	private List<PushDetailsType> subscriptionTypes;
	private final String language;
	private final List<ChannelOption> options;

	public PushChannel(String id, String name, String address, boolean active, OnlineMode type,
			List<PushDetailsType> subscriptionTypes, String language, List<ChannelOption> options) {
		this.id = id;
		this.name = name;
		this.address = address;
		this.active = active;
		this.type = type;
		// A null list is replaced by an empty one, so getSubscriptionTypes never returns null;
		// setDetailsTypes keeps the same rule.
		this.subscriptionTypes = subscriptionTypes != null ? subscriptionTypes : new ArrayList<PushDetailsType>();
		this.language = language;
		this.options = options != null ? options : new ArrayList<ChannelOption>();
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public void setRegistrationId(String registrationId) {
		// The registration id is stored as the address, so getAddress returns it afterwards.
		this.address = registrationId;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public OnlineMode getType() {
		return type;
	}

	@Override
	public List<PushDetailsType> getSubscriptionTypes() {
		// Returns the stored list itself, so changes made by a caller change this channel.
		return subscriptionTypes;
	}

	@Override
	public void setDetailsTypes(List<PushDetailsType> types) {
		this.subscriptionTypes = types != null ? types : new ArrayList<PushDetailsType>();
	}

	@Override
	public String getLanguage() {
		return language;
	}

	@Override
	public List<ChannelOption> getOptions() {
		return options;
	}
}
