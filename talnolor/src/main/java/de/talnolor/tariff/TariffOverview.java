package de.talnolor.tariff;

import java.util.List;

/**
 * Tariff groups of a connection, with what the overview leaves out and what it offers.
 */
public class TariffOverview implements TariffResult {

    private final List<TariffGroupItem> tariffGroups;
    private final boolean hasEntriesInOverview;
    private final boolean showQuickAction;
    private final boolean hasEntriesNotInOverview;
    private final boolean showNoTariffNote;

    public TariffOverview(List<TariffGroupItem> tariffGroups, boolean hasEntriesInOverview, boolean showQuickAction,
                          boolean hasEntriesNotInOverview, boolean showNoTariffNote) {
        this.tariffGroups = tariffGroups;
        this.hasEntriesInOverview = hasEntriesInOverview;
        this.showQuickAction = showQuickAction;
        this.hasEntriesNotInOverview = hasEntriesNotInOverview;
        this.showNoTariffNote = showNoTariffNote;
    }

    @Override
    public List<TariffGroupItem> getTariffGroups() {
        return tariffGroups;
    }

    @Override
    public List<TariffGroupItem> getTariffs() {
        return tariffGroups;
    }

    @Override
    public boolean hasTariffs() {
        return !tariffGroups.isEmpty();
    }

    /**
     * Offered when some entries were left out of the overview, or when entries are marked for the
     * overview and the quick action is on.
     */
    @Override
    public boolean hasTariffOverview() {
        return hasEntriesNotInOverview || (hasEntriesInOverview && showQuickAction);
    }

    @Override
    public boolean getNotes() {
        return showNoTariffNote;
    }
}
