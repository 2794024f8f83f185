/*
 * Handles a tap on one group toggle. If the adapter has a toggle layout, the layout is told which
 * group was chosen; otherwise the adapter stores the selected id itself. Each bind creates a new
 * listener carrying that position's configuration.
 */
package de.talnolor.ui.view;

import android.view.View;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;

class ConnectionGroupClickListener implements View.OnClickListener {
    final ConnectionGroupToggleAdapter adapter;
    final ConnectionGroupConfiguration configuration;

    ConnectionGroupClickListener(ConnectionGroupToggleAdapter adapter, ConnectionGroupConfiguration configuration) {
        this.adapter = adapter;
        this.configuration = configuration;
    }

    @Override
    public void onClick(View v) {
        if (adapter.toggleLayout != null) {
            adapter.toggleLayout.setGroupSelected(configuration);
        } else {
            adapter.setSelectedId(configuration.getId());
        }
    }
}
