package de.talnolor.data.callback;

import de.talnolor.data.request.RequestError;

/**
 * Hears about the end of a long running download.
 */
public interface ProgressListener extends de.talnolor.data.progress.ProgressListener {

	void onFinished();

	void onFailure(RequestError error);

	@Override
	default void onComplete() {
		onFinished();
	}

	@Override
	default void onError(RequestError error) {
		onFailure(error);
	}
}
