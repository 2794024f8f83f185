package de.talnolor.data.request.journey;

import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestCallback;

import java.util.List;

/**
 * A callback which receives the found locations
 */
public interface ConnectionListener extends RequestCallback {
	/**
	 * Receives all locations of a search in a single call, possibly as an empty list.
	 */
	public void onResults(List<Location2> locations);
}
