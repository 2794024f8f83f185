package de.talnolor.tariff;

import java.util.List;

/**
 * The tariffs of a connection as the details page shows them.
 */
public interface TariffResult {

    /**
     * Whether the note for a connection without any tariff is shown.
     */
    boolean getNotes();

    boolean hasTariffs();

    /**
     * The tariff groups shown in the details.
     */
    List<TariffGroupItem> getTariffs();

    /**
     * Whether a full tariff overview has more to show than the details.
     */
    boolean hasTariffOverview();

    List<TariffGroupItem> getTariffGroups();
}
