package de.talnolor.data;

/**
 * Kinds of push messages a channel accepts.
 */
public enum PushDetailsType {
	DETAILS_CONNECTION, DETAILS_INTERVAL, DETAILS_JOURNEY, STATISTICS_REGION, FEED_RSS
}
