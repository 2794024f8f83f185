package de.talnolor.data;

import java.util.Vector;

/**
 * The subscriptions the push server knows for the user.
 */
public interface PushSyncResult {

	Vector<String> getSubscriptionIds();

	/** The type (attempt) the subscription was made with. */
	int getAttempt(String id);
}
