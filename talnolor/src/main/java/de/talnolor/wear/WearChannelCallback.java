package de.talnolor.wear;

/**
 * Callback of a channel opened to the watch.
 */
public interface WearChannelCallback extends WearCallback {
}
