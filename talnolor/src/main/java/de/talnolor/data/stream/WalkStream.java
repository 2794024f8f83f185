/*
 * Pairs a connection request with the encrypted timetable it reads from and whether it looks at
 * departures. getInputStream delegates to the source, so it stays null until the source is
 * enabled; the request time is null until setRequestTime is called.
 */
package de.talnolor.data.stream;

import de.talnolor.data.DateTime;
import de.talnolor.data.request.connection.ConnectionRequest;

import java.io.InputStream;

/**
 * The downloaded timetable of a connection request, read from the time of the request on.
 */
public class WalkStream {

    private final ConnectionRequest request;
    private final EncryptedStream source;
    private final boolean departure;
    private DateTime requestTime;

    public WalkStream(ConnectionRequest request, EncryptedStream source, boolean departure) {
        this.request = request;
        this.source = source;
        this.departure = departure;
    }

    public ConnectionRequest getRequest() {
        return request;
    }

    public boolean isDeparture() {
        return departure;
    }

    public DateTime getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(DateTime requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * Each call returns a fresh stream over the decrypted bytes, or null while the source is not
     * enabled.
     */
    public InputStream getInputStream() {
        return source.getInputStream();
    }
}
