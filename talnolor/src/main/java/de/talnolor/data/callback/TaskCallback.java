package de.talnolor.data.callback;

import de.talnolor.data.request.RequestError;

/**
 * Hears when a detail or journey task is done.
 */
public interface TaskCallback {

	void onTaskFinished();

	void onTaskError(RequestError error);
}
