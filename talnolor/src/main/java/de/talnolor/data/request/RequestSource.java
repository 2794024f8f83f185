package de.talnolor.data.request;

/**
 * What changed a request: any input, or the last location being filled in.
 */
public enum RequestSource {
	ANY, LAST_LOCATION
}
