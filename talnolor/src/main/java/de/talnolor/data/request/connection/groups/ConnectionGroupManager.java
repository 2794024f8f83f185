/*
 * Creates one ConnectionRequestService per configured request and one ConnectionGroup per
 * configured group, wires each group to the shared map of services, and collects the ids to send
 * automatically. startAutoSearch starts a search on each autosend request directly rather than
 * through a group, then notifies listeners once per group. refresh works through the groups, while
 * cancel goes straight to the requests.
 */
package de.talnolor.data.request.connection.groups;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.request.ObservableRequest;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConnectionGroupManager extends ObservableRequest<GroupSearchListener> {
    private Map<String, ConnectionRequestService> requests = new HashMap<>();
    private Map<String, ConnectionGroup> groups = new HashMap<>();
    /**
     * Because this is a set, an id marked autosend by its own configuration and by one or more
     * groups is started only once.
     */
    private Set<String> autosendIds = new HashSet<>();
    private final ConnectionGroupConfigurations configurations;

    public ConnectionGroupManager(Context context, ConnectionRequest search, ConnectionGroupConfigurations configurations) {
        this.configurations = configurations;
        // Requests must exist before the groups are built, because setRequests copies the map at
        // that moment and a request added later would be missing from every group.
        for (RequestConfiguration requestConfiguration : this.configurations.getRequests()) {
            requests.put(requestConfiguration.getId(),
                    new ConnectionRequestService(context, search, requestConfiguration));
            if (requestConfiguration.isAutosend())
                autosendIds.add(requestConfiguration.getId());
        }
        for (ConnectionGroupConfiguration groupConfig : this.configurations.getGroups()) {
            groups.put(groupConfig.getId(), new ConnectionGroup(groupConfig));
            // Besides copying the map, setRequests installs a listener bound to this group on each
            // member request it keeps.
            groups.get(groupConfig.getId()).setRequests(requests);
            if (groupConfig.isAutosend())
                for (String requestId : groupConfig.getRequestIds())
                    autosendIds.add(requestId);
        }
    }

    public void startAutoSearch() {
        for (String id : autosendIds) {
            String debugMessage = "start auto search "+ id;
            requests.get(id).startSearch();
        }
        // Listeners are notified for every group right after the searches are started, not when
        // they finish, along with each group's own autosend flag.
        for (ConnectionGroupConfiguration config : configurations.getGroups())
            notifyGroupUpdated(config);
    }

    public void start() {
        startAutoSearch();
    }

    public void refresh() {
        refreshGroups();
    }

    public void refreshGroups() {
        // A group with no merged result ignores refreshAll.
        for (ConnectionGroup group : groups.values())
            group.refreshAll();
    }

    /**
     * Returns null for an id that is not configured.
     */
    public ConnectionDataRegistry getGroup(@NonNull String id) {
        return groups.get(id);
    }

    @Override
    public void cancel() {
        // Only member requests are cancelled here. Groups hear of it through
        // GroupRequestListener.onCancel, if the requests report it.
        for (ConnectionDataRegistry request : requests.values())
            request.cancel();
    }

    @Override
    public RequestError searchModeStatus() {
        return null;
    }

    private void notifyGroupUpdated(ConnectionGroupConfiguration group) {
        for (GroupSearchListener listener : listeners)
            listener.onGroupUpdated(group, group.isAutosend());
    }
}
