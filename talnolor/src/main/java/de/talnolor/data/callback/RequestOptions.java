package de.talnolor.data.callback;

import de.talnolor.data.Journey;
import de.talnolor.data.request.RequestError;

/**
 * Receives the journey a location request found, or the error.
 */
public interface RequestOptions {

	void onResult(Journey journey);

	void onError(RequestError error);
}
