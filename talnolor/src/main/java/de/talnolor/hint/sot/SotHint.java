package de.talnolor.hint.sot;

import de.talnolor.data.ConnectionList;

/**
 * The hint that a list holds alternatives to a journey already under way (search on trip).
 */
public interface SotHint {

    /**
     * Shows the hint when the list is the result of a search on trip.
     */
    void setConnectionList(ConnectionList connections);

    void setShown(boolean shown);
}
