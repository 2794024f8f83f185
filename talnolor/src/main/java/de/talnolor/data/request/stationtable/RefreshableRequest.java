package de.talnolor.data.request.stationtable;

import de.talnolor.data.request.RequestError;

/**
 * A station board request that can be run again to bring its table up to date.
 */
public interface RefreshableRequest {

    boolean isLoading();

    /** Whether the table was loaded after the time it was asked for. */
    boolean isUpToDate();

    /** Why the request cannot run online, or offline if asked for; NONE if it can. */
    RequestError getError(boolean offline);

    void refresh();
}
