package de.talnolor.ui.tariff;

import de.talnolor.data.Connection2;

/**
 * Hears a request to show the tariffs of a connection.
 */
public interface TariffRequestListener {

    void onTariffRequested(Connection2 connection);
}
