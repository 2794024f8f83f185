/*
 * Extends a history connection item with a download result and raw bytes, both set by callers and
 * returned as given. The constructor copies the request and starts unreversed. getLocation gives
 * the request's start location, and markUsed calls touch, which updates the timestamp and saves
 * the entry through its owning list, if it has one.
 */
package de.talnolor.data.favorite;

import de.talnolor.data.request.download.DownloadResult;

import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * A connection request whose timetable is downloaded.
 */
public class ConnectionRelation extends ConnectionItem implements ConnectionRelationEntry, ConnectionRelationItem {

    private DownloadResult downloadResult;

    private byte[] data;

    public ConnectionRelation(ConnectionRequest request) {
        super(request, false, true);
    }

    @Override
    public DownloadResult getDownloadResult() {
        return downloadResult;
    }

    public void setDownloadResult(DownloadResult downloadResult) {
        this.downloadResult = downloadResult;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public de.talnolor.data.Location2 getLocation() {
        return getRequest().getStartLocation();
    }

    @Override
    public void markUsed() {
        touch();
    }
}
