package de.talnolor.data;

import java.util.List;

/**
 * A channel push messages are delivered to, e.g. this device.
 */
public interface AlertChannel {

	String getId();

	String getName();

	void setName(String name);

	/** The address messages are sent to, e.g. the registration id. */
	String getAddress();

	void setRegistrationId(String registrationId);

	boolean isActive();

	OnlineMode getType();

	List<PushDetailsType> getSubscriptionTypes();

	void setDetailsTypes(List<PushDetailsType> types);

	String getLanguage();

	List<ChannelOption> getOptions();
}
