/*
 * Receives the outcome of resolving a request's params: done, or failed with a status and a
 * location.
 */
package de.talnolor.data.request;

import de.talnolor.data.Location2;

public interface RequestListener2 {

    public void onRequestDone(RequestParams params);

    public void onRequestFailed(RequestParams params, RequestStatus status, Location2 erroneousLocation);

}
