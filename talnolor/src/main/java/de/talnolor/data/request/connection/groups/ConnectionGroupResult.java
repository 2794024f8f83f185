/*
 * Merges the connection lists answered for several request ids into one deduplicated, sorted list.
 * putResponse, removeResponses and a changed sort mode update the stored responses and call
 * rebuild. rebuild resets the inherited status fields and folds each response's paging flags,
 * completeness, info message, messages, error and exception into them. It takes items either from
 * the request group matching the configuration id of a multi-request response, or from whole lists
 * whose request id is configured. Each connection id keeps the request id that delivered it first,
 * and the items are then ordered by ConnectionGroupComparator. withResponse applies the same steps
 * to a copy and leaves this instance unchanged.
 */
package de.talnolor.data.request.connection.groups;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionComparator;
import de.talnolor.data.ConnectionItem;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes.ConnectionSortMode;
import de.talnolor.data.MessageContainer;
import de.talnolor.data.RequestGroup;
import de.talnolor.data.Request;
import de.talnolor.data.SortGroup;
import de.talnolor.data.impl.BasicConnectionList;
import de.talnolor.data.request.connection.ConnectionRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionGroupResult extends BasicConnectionList {

    /**
     * When false, findGroup returns null, so every response is read as a plain list.
     */
    private final boolean isMultiRequest;

    private final ConnectionGroupConfiguration configuration;
    /**
     * Selects which sort group is read from request groups and which comparator breaks rank ties;
     * changing it through sort triggers a rebuild.
     */
    ConnectionSortMode sortMode = ConnectionSortMode.TIME;

    /**
     * Raw responses keyed by request id. HashMap iteration order decides which request id a
     * duplicate connection is credited to, and whose error or exception is kept last.
     */
    private Map<String, ConnectionList> responses = new HashMap<>();

    /**
     * Derived from responses by rebuild and cleared at its start; do not edit it outside rebuild.
     */
    private List<ConnectionItem> items = new ArrayList<>();

    /**
     * Maps a connection id to the first request id that delivered it; addItem also uses it as the
     * duplicate check.
     */
    private Map<String, String> requestIdByConnectionId = new HashMap<>();

    /**
     * Copies responses into a new map so the copy can add responses on its own. items and the id
     * map start empty and are filled by the rebuild that putResponse runs.
     */
    private ConnectionGroupResult(ConnectionGroupResult other) {
        super(other);
        this.configuration = other.configuration;
        this.isMultiRequest = other.isMultiRequest;
        this.sortMode = other.sortMode;
        this.responses = new HashMap<>(other.responses);
    }

    ConnectionGroupResult(ConnectionRequest request, ConnectionGroupConfiguration configuration, boolean isMultiRequest) {
        super(request);
        this.configuration = configuration;
        this.requestTime = new DateTime();
        this.isMultiRequest = isMultiRequest;
    }

    /**
     * Orders connections for the sort mode.
     */
    Comparator getComparator(ConnectionSortMode mode) {
        // A new comparator is built on every call, so each rank tie in ConnectionGroupComparator
        // creates one.
        return new ConnectionComparator(mode, false);
    }

    public void putResponse(String requestId, ConnectionList result) {
        // A second list for the same request id replaces the first, then all derived state is
        // recomputed.
        responses.put(requestId, result);
        rebuild();
    }

    /**
     * Empty or failed lists give false. A matching request group gives true only if one of its
     * sort groups has an item. Any other list gives true only if its request id is configured.
     */
    public boolean isPendingRequest(String requestId, ConnectionList result) {
        if (result.size() == 0 || result.getError() != null || result.getException() != null) {
            return false;
        }
        RequestGroup group = findGroup(result);
        if (group != null) {
            return !hasNoConnections(group);
        }
        return configuration.getRequestIds().contains(requestId);
    }

    /**
     * Returns true also when the group has no sort groups at all.
     */
    private static boolean hasNoConnections(RequestGroup group) {
        for (SortGroup sortGroup : group.getSortGroups()) {
            if (sortGroup.getItems().iterator().hasNext()) {
                return false;
            }
        }
        return true;
    }

    public ConnectionGroupResult withResponse(String requestId, ConnectionList result) {
        ConnectionGroupResult copy = new ConnectionGroupResult(this);
        copy.putResponse(requestId, result);
        return copy;
    }

    /**
     * Ids with no stored response are ignored, and a single rebuild follows all removals.
     */
    public void removeResponses(Iterable<String> requestIds) {
        for (String requestId : requestIds) {
            responses.remove(requestId);
        }
        rebuild();
    }

    @Nullable
    public String getRequestId(@NonNull Connection2 connection) {
        // Returns null for a connection that was not collected by the last rebuild.
        return requestIdByConnectionId.get(connection.getId());
    }

    private void rebuild() {
        items.clear();
        requestIdByConnectionId.clear();
        messages.clear();
        error = null;
        exception = null;
        nextAvailable = false;
        previousAvailable = false;
        infoMessage = null;
        // Starts true and is cleared by any incomplete response; with no responses the result is
        // complete and empty.
        complete = true;

        for (String requestId : responses.keySet()) {
            addResponse(requestId);
        }
        // Once any item was collected, the info message is dropped, so it only shows for an empty
        // result.
        if (!items.isEmpty()) {
            infoMessage = null;
        }

        Collections.sort(items, new ConnectionGroupComparator(this));
    }

    private void addResponse(String requestId) {
        ConnectionList result = responses.get(requestId);
        // Paging flags are ORed over all responses, so one response with more data enables paging
        // for the whole group.
        if (result.hasNext()) {
            nextAvailable = true;
        }
        if (result.hasPrevious()) {
            previousAvailable = true;
        }
        if (!result.isComplete()) {
            complete = false;
        }
        // The first response sets the message, even to null. A null message lets the next
        // response's message in, and any later important message replaces it, so the last
        // important one wins.
        if (infoMessage == null || (result.getInfoMessage() != null && result.getInfoMessage().isImportant())) {
            infoMessage = result.getInfoMessage();
        }

        collectItems(result);
        RequestGroup group = findGroup(result);
        if (group != null) {
            addGroupItems(requestId, group);
        } else {
            addRequestItems(requestId, result);
        }
        // A later response's error overwrites an earlier one; a response without an error keeps
        // the earlier error.
        if (result.getError() != null) {
            error = result.getError();
        }
        if (result.getException() != null) {
            exception = result.getException();
        }
    }

    private void collectItems(MessageContainer message) {
        for (int i = 0; i < message.getMessageCount(); i++) {
            messages.add(message.getMessage(i));
        }
    }

    private RequestGroup findGroup(ConnectionList result) {
        // Only multi-request responses that are Request instances can carry groups, and a group is
        // matched by the configuration id.
        if (!isMultiRequest || !(result instanceof Request)) {
            return null;
        }
        for (RequestGroup group : ((Request) result).getGroups()) {
            if (group.getId().equals(configuration.getId())) {
                return group;
            }
        }
        return null;
    }

    private void addGroupItems(String requestId, RequestGroup group) {
        if (group == null) {
            return;
        }

        for (SortGroup sortGroup : group.getSortGroups()) {
            // Only the sort group for the current sortMode contributes, so a sort change needs a
            // rebuild to pick another group.
            if (sortGroup.getSortMode() != sortMode) {
                continue;
            }

            for (ConnectionItem item : sortGroup.getItems()) {
                addItem(requestId, item);
            }
        }
    }


    private void addRequestItems(String requestId, ConnectionList result) {
        // Plain lists count only for configured request ids. Their items get rank 0, so among
        // themselves they are ordered by the sort-mode comparator alone.
        if (!configuration.getRequestIds().contains(requestId)) {
            return;
        }

        for (int i = 0; i < result.size(); i++) {
            ConnectionItem item = new ConnectionItem(result.getConnection(i), 0);
            addItem(requestId, item);
        }

    }

    private void addItem(String requestId, ConnectionItem item) {
        String connectionId = item.getConnection().getId();
        // A connection id already seen is skipped, so the first delivering request keeps both the
        // item and the mapping.
        if (!requestIdByConnectionId.containsKey(connectionId)) {
            items.add(item);
            requestIdByConnectionId.put(connectionId, requestId);
        }
    }

    @Override
    public int size() {
        // Size and indexing refer to the merged, sorted items, not to the list held by the
        // superclass.
        return items.size();
    }

    @Override
    public Connection2 getConnection(int index) {
        return items.get(index).getConnection();
    }

    @Override
    public synchronized void sort(ConnectionSortMode sortMode) {
        // Setting the current mode again does nothing; a new mode reselects the sort groups and
        // re-sorts.
        if (this.sortMode != sortMode) {
            this.sortMode = sortMode;
            rebuild();
        }
    }

    @Override
    public boolean hasPrevious() {
        // Paging is reported only if some response can page and the configuration is scrollable.
        return previousAvailable && configuration.isScrollable();
    }

    @Override
    public boolean hasNext() {
        return nextAvailable && configuration.isScrollable();
    }
}
