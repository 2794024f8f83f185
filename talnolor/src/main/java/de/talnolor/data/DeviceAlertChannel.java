package de.talnolor.data;

import java.util.List;

/**
 * The push channel of this device, built locally where the server does not create channels.
 */
public class DeviceAlertChannel extends PushChannel {

	public DeviceAlertChannel(String id, String name, String address, boolean active, PushPlatform platform,
			List<PushDetailsType> subscriptionTypes, String language, List<ChannelOption> options) {
		super(id, name, address, active, OnlineMode.valueOf(platform.name()), subscriptionTypes, language, options);
	}
}
