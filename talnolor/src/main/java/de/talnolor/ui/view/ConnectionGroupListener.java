/*
 * Callback interface for being told which connection group configuration was selected.
 */
package de.talnolor.ui.view;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;

public interface ConnectionGroupListener {
    void onGroupSelected(ConnectionGroupConfiguration connectionGroupConfiguration);
}
