package de.talnolor.data.callback;

import de.talnolor.data.request.RequestError;

/**
 * Hears about the end of a long running download.
 */
public interface ProgressListener {

	void onFinished();

	void onFailure(RequestError error);
}
