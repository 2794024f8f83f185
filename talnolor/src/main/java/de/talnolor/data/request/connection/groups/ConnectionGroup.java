/*
 * Combines several ConnectionRequestService instances, keyed by request id, into one group. Each
 * group action (search, refresh, scroll, first/last) runs over the member requests and reports one
 * merged ConnectionGroupResult through actionHandler. start sets the action, queues member ids and
 * marks them pending. processNextRequest then drains the queue, and each request either returns a
 * reusable result, is dispatched, joins a compatible running action, or is dropped.
 * GroupRequestListener instances feed results and completions back through addResultFrom and
 * finish, and the action ends once pendingIds is empty. The queue, pendingIds and action are
 * guarded by the group's monitor, which both this class and its listeners take.
 */
package de.talnolor.data.request.connection.groups;

import de.talnolor.app.AppSettings;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionCallback;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

class ConnectionGroup extends ConnectionDataRegistry {

    /**
     * Member requests by id. setRequests fills the map, and the listeners read it when a request
     * reports an error or a cancel.
     */
    Map<String, ConnectionRequestService> requests = new HashMap<>();
    /**
     * Ids whose part in the current action has not ended yet; finish waits until this set is
     * empty.
     */
    Set<String> pendingIds = new HashSet<>();
    /**
     * Ids processNextRequest still has to visit. An id goes back in when its request was locked.
     */
    private Queue<String> queue = new LinkedList<>();
    /**
     * NOP means no action is running; cancel and finish act only when the action is something
     * else.
     */
    ConnectionInfo action = ConnectionInfo.NOP;
    ConnectionCallback actionHandler = new GroupActionHandler(this);
    /**
     * The merged result. It stays null until the first addResult, and each withResponse call
     * returns the object that replaces it.
     */
    private ConnectionGroupResult connections;
    final ConnectionGroupConfiguration configuration;

    ConnectionGroup(ConnectionGroupConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * The map is copied, so dropping ids here does not change the manager's map. Without
     * server-side groups, only ids listed in this group's configuration are kept. Each kept
     * request gets a listener bound to this group and its id.
     */
    void setRequests(Map<String, ConnectionRequestService> requests) {
        this.requests = new HashMap<>(requests);
        if (!AppSettings.getInstance().isUseServerConnectionGroups())
            this.requests.keySet().retainAll(configuration.getRequestIds());
        for (String requestId : this.requests.keySet()) {
            this.requests.get(requestId).setListener(new GroupRequestListener(this, requestId));
        }
    }

    @Override
    public synchronized void cancel() {
        // Clearing the queue ends the drain loop in start at its next step, and clearing
        // pendingIds keeps later dispatches from being waited for.
        if (action != ConnectionInfo.NOP) {
            String debugMessage = configuration.getId() + ": Cancel " + action;
            action = ConnectionInfo.NOP;
            queue.clear();
            pendingIds.clear();
            actionHandler.onCancel();
        }
    }

    @Override
    public RequestError searchModeStatus() {
        return null;
    }

    private void startAction(ConnectionInfo requestedAction) {
        start(requestedAction, configuration.getRequestIds(), null);
    }

    private void refreshSingle(Connection2 connection) {
        // Only the request that produced the connection is addressed, so a single refresh touches
        // one member.
        List<String> ids = Collections.singletonList(connections.getRequestId(connection));
        start(ConnectionInfo.REFRESH_SINGLE, ids, connection);
    }

    /**
     * Setup runs under the monitor, but the drain loop and finish take it one step at a time, so
     * listeners can report in between. The final finish(null) ends the action right away when
     * every request was recycled or dropped; otherwise the listeners end it.
     */
    private void start(ConnectionInfo requestedAction, Iterable<String> ids, Connection2 connectionToRefresh) {
        String debugMessage = configuration.getId() + ": start " + requestedAction;

        synchronized(this) {
            this.action = requestedAction;
            actionHandler.onStart(requestedAction);

            // Must run after action is set, because it only does anything for SEARCH.
            addPreviousConnections(ids);

            // Ids without a member request are skipped, so they are never waited for.
            for (String id : ids) {
                if (requests.containsKey(id)) {
                    queue.add(id);
                    pendingIds.add(id);
                }
            }
        }

        while (processNextRequest(connectionToRefresh)) ; // empty loop
        finish(null);
    }

    private void addPreviousConnections(Iterable<String> ids) {
        // For a new search, the responses of the ids about to run are removed from the previous
        // merged result. Whatever remains is reported at once as the first result of the new
        // search.
        if (action == ConnectionInfo.SEARCH && connections != null && connections.size() > 0) {
            connections.removeResponses(ids);
            if (connections.size() > 0) {
                String debugMessage = configuration.getId() + ": " + connections.size() + " initial connection(s) from previous requests";
                actionHandler.onResult(action, connections);
            }
        }
    }

    private synchronized boolean processNextRequest(Connection2 connectionToRefresh) {
        String requestId = queue.poll();
        if (requestId != null) {
            if (pendingIds.contains(requestId)) {
                ConnectionRequestService request = requests.get(requestId);

                // The lock attempt does not block. A busy request goes back in the queue, and the
                // loop in start keeps polling it until the lock is free.
                if (request.tryAcquireLock()) {
                    try {
                        // The order of checks matters. A reusable result is taken before any new
                        // work is started. An idle request is dispatched. A compatible running
                        // action stays pending for its listener to end. Anything else is dropped
                        // from pendingIds so the group does not wait for it.
                        if (canRecycle(request, action)) {
                            String debugMessage = configuration.getId() + ": recycling result for " + requestId;
                            addResultFrom(action, requestId, request.getResult());
                            pendingIds.remove(requestId);
                        } else if (request.getCurrentAction() == ConnectionInfo.NOP) {
                            String debugMessage = configuration.getId() + ": do request " + requestId;
                            dispatchAction(request, action, connectionToRefresh);
                        } else if (isCompatibleAction(request.getCurrentAction(), action)) {
                            String debugMessage = configuration.getId() + ": attach to running request " + requestId;
                        } else {
                            pendingIds.remove(requestId);
                        }
                    } finally {
                        request.releaseLock();
                    }
                } else {
                    queue.add(requestId); // locked; retry later
                }
            } // else: id already finished
            return true;
        } else {
            return false;
        }
    }

    private void dispatchAction(ConnectionRequestService request, ConnectionInfo action, Connection2 connectionToRefresh) {
        switch (action) {
            case SEARCH:
                request.startSearch();
                break;
            case REFRESH_ALL:
                request.refreshAll();
                break;
            case REFRESH_SINGLE:
                request.onConnectionRefreshed(connectionToRefresh);
                break;
            case SCROLL_UP:
                request.scrollUp();
                break;
            case SCROLL_DOWN:
                request.scrollDown();
                break;
            case SEARCH_FIRST:
                request.searchFirst();
                break;
            case SEARCH_LAST:
                request.searchLast();
                break;
        }
    }

    /**
     * Only searches can reuse a result. SEARCH needs any result, while SEARCH_FIRST and
     * SEARCH_LAST need that connection to be present already. Refresh and scroll actions are
     * always dispatched or attached.
     */
    private boolean canRecycle(ConnectionRequestService request, ConnectionInfo action) {
        switch (action) {
            case SEARCH:
                return request.getResult() != null;
            case SEARCH_FIRST:
                return request.getResult() != null && request.getResult().getFirstConnection() != null;
            case SEARCH_LAST:
                return request.getResult() != null && request.getResult().getLastConnection() != null;
            default:
                return false;
        }
    }

    /**
     * The merged result is created from the first list's request, with the server-group flag read
     * from AppSettings at that moment.
     */
    void addResult(String requestId, ConnectionList result) {
        if (connections == null)
            connections = new ConnectionGroupResult(result.getRequest(), configuration, AppSettings.getInstance().isUseServerConnectionGroups());
        connections = connections.withResponse(requestId, result);
    }

    /**
     * Listeners are told only when the count grows, or when the response is pending during
     * REFRESH_ALL. Example: 5 journeys plus a first connection count as 6; a new list that adds a
     * last connection makes 7, so onResult fires.
     */
    void addResultFrom(ConnectionInfo action, String requestId, ConnectionList result) {
        int prevCount = countConnections();
        addResult(requestId, result);
        int newCount = countConnections();
        if (newCount > prevCount || (connections.isPendingRequest(requestId, result) && action == ConnectionInfo.REFRESH_ALL)) {
            String debugMessage = configuration.getId() + ": add result from " + requestId + ", connection count: " + prevCount + " -> " + newCount;
            actionHandler.onResult(action, connections);
        }
    }

    /**
     * List size plus one each for a first and a last connection; for example, 4 journeys and a
     * first connection give 5.
     */
    private int countConnections() {
        int count = 0;
        if (connections != null) {
            count += connections.size();
            if (connections.getFirstConnection() != null) count += 1;
            if (connections.getLastConnection() != null) count += 1;
        }
        return count;
    }

    /**
     * Called after each request ends and once after the drain loop. Only a call that finds
     * pendingIds empty while an action is set reports anything, and it then resets action to NOP
     * so later calls do nothing. An explicit error takes priority, then the error of an empty
     * merged result, and otherwise onFinished.
     */
    synchronized void finish(RequestError error) {
        if (!pendingIds.isEmpty()) { // wait for running requests to finish
            String debugMessage = configuration.getId() + ": " + pendingIds.size() + " request(s) pending";
        } else if (action != ConnectionInfo.NOP) {
            String debugMessage = configuration.getId() + ": finish " + action;
            if (error != null)
                actionHandler.onException(error);
            else if (connections != null && connections.size() == 0 && connections.getError() != null && connections.getError().isError())
                actionHandler.onException(connections.getError());
            else
                actionHandler.onFinished(action);

            action = ConnectionInfo.NOP;
        }
    }

    /**
     * SEARCH and REFRESH_ALL are compatible in both directions, so a running search can serve a
     * refresh and the other way round. Any other pair must match exactly.
     */
    boolean isCompatibleAction(ConnectionInfo running, ConnectionInfo current) {
        if (running == current)
            return true;
        switch (running) {
            case SEARCH:
                return current == ConnectionInfo.REFRESH_ALL;
            case REFRESH_ALL:
                return current == ConnectionInfo.SEARCH;
            default:
                return false;
        }
    }

    @Override
    public void startSearch() {
        startAction(ConnectionInfo.SEARCH);
    }

    @Override
    public void onConnectionRefreshed(Connection2 connection) {
        refreshSingle(connection);
    }

    @Override
    public void refreshAll() {
        // Refresh, scroll and first/last actions do nothing until a merged result exists.
        if (connections != null)
            startAction(ConnectionInfo.REFRESH_ALL);
    }

    @Override
    public void scrollUp() {
        // Scrolling also needs the configuration to allow it and the merged result to report a
        // page in that direction.
        if (configuration.isScrollable() && connections != null && connections.hasPrevious())
            startAction(ConnectionInfo.SCROLL_UP);
    }

    @Override
    public void scrollDown() {
        if (configuration.isScrollable() && connections != null && connections.hasNext2())
            startAction(ConnectionInfo.SCROLL_DOWN);
    }

    @Override
    public void searchFirst() {
        // Runs only when first/last searches are allowed and the merged result has no first
        // connection yet.
        if (configuration.isFirstLastAllowed() && connections != null && connections.getFirstConnection() == null)
            startAction(ConnectionInfo.SEARCH_FIRST);
    }

    @Override
    public void searchLast() {
        if (configuration.isFirstLastAllowed() && connections != null && connections.getLastConnection() == null)
            startAction(ConnectionInfo.SEARCH_LAST);
    }
}
