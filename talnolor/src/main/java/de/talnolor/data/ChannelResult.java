package de.talnolor.data;

/**
 * The answer of the push server to a request for the user's channels.
 */
public interface ChannelResult extends PushSyncResult {
}
