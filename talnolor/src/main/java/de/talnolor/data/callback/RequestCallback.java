package de.talnolor.data.callback;

import de.talnolor.data.request.RequestError;

/**
 * Hears when loading details (e.g. of a section) is done or failed.
 */
public interface RequestCallback {

	void onComplete();

	void onError(RequestError error);

	default void onException(RequestError error) {
		onError(error);
	}

	default void onFailure(RequestError error) {
		onError(error);
	}

	default void onFinished() {
		onComplete();
	}
}
