/*
 * Reacts to a changed sort mode by asking the overview screen to apply its sort options. The new
 * mode itself is not passed on.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.ConnectionSortModeListener;

/**
 * A new sort mode re-sorts the shown list.
 */
class SortModeListener implements ConnectionSortModeListener {
    final ConnectionOverviewScreen parent;

    SortModeListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onSortModeChanged(TalnolorDataTypes.ConnectionSortMode sortMode) {
        parent.applySortOptions();
    }
}
