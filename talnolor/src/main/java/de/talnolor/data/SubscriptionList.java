package de.talnolor.data;

import java.util.Set;

/**
 * The line subscriptions stored for a device: a value per key.
 */
public interface SubscriptionList {

	Set<String> getKeys();

	String getValue(String key);

	String getStoredValue(String key);
}
