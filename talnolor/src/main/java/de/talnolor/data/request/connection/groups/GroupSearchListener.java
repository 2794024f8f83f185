/*
 * A RequestCallback that is also told when the manager announces a group configuration, together
 * with that group's autosend flag.
 */
package de.talnolor.data.request.connection.groups;

import de.talnolor.data.request.RequestCallback;

public interface GroupSearchListener extends RequestCallback {
        void onGroupUpdated(ConnectionGroupConfiguration group, boolean autosend);
}
