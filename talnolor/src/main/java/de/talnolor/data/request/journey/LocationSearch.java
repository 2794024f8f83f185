package de.talnolor.data.request.journey;

/**
 * A search for the locations that match a journey request.
 */
public interface LocationSearch {

    void setListener(ConnectionListener listener);

    void start();

    void cancel();
}
