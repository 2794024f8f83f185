/*
 * Callbacks for one request's outcome: an error, a failure exception, raw response bytes, a
 * cancel, or completion.
 */
package de.talnolor.data.request;

import de.talnolor.app.RequestException;

public interface RequestCallback {

    public void onException(RequestError error);

    public void onFailure(RequestException e);

    public void onData(byte[] data);

    public void onCancel();
    
    public void onComplete();

}
