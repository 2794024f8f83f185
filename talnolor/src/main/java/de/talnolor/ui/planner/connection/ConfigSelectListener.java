/*
 * Restarts the overview's search with the id of the connection group configuration the user
 * selects; the configuration object itself is not kept.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.ui.view.GroupSelectionListener;

class ConfigSelectListener implements GroupSelectionListener {
    final ConnectionOverviewScreen parent;

    ConfigSelectListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onGroupSelected(ConnectionGroupConfiguration config) {
        parent.restartSearch(config.getId());
    }
}
