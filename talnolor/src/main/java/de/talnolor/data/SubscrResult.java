package de.talnolor.data;

/**
 * The answer of the HCI push server to a subscription request: the subscriptions it names.
 */
public interface SubscrResult extends ChannelResult {

	/** Whether every part of the request succeeded. */
	boolean isOk();
}
