package de.talnolor.data.progress;

import de.talnolor.data.request.RequestError;

/**
 * Hears the end of a download.
 */
public interface ProgressListener {

    void onComplete();

    void onError(RequestError error);
}
