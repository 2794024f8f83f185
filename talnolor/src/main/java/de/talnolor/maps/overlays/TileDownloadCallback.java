/*
 * Relays the end of a tile set download to an optional request callback. On both failure and
 * completion it first clears the owning tile set's downloading flag.
 */
package de.talnolor.maps.overlays;

import de.talnolor.data.callback.ProgressListener;
import de.talnolor.data.callback.RequestCallback;
import de.talnolor.data.request.RequestError;

class TileDownloadCallback implements ProgressListener {
    final OfflineTileSet owner;
    private RequestCallback callback;

    TileDownloadCallback(OfflineTileSet owner, RequestCallback requestCallback) {
        this.owner = owner;
        this.callback = requestCallback;
    }

    @Override
    public void onFailure(RequestError requestError) {
        owner.downloading = false;
        // A null callback is allowed; the flag is reset either way.
        if (callback != null) {
            callback.onFailure(requestError);
        }
    }

    @Override
    public void onFinished() {
        owner.downloading = false;
        if (callback != null) {
            callback.onFinished();
        }
    }
}
