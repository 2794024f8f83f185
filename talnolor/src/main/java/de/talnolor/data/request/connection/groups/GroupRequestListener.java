/*
 * Bridges one member request to its ConnectionGroup. Every callback from the request is applied
 * under the group's monitor, so it cannot interleave with the group's queue processing or with
 * other requests' reports. Results are merged through addResultFrom. Completions and errors remove
 * the id from pendingIds and let finish decide whether the whole action is over, and a refresh of
 * one connection goes straight to the group's handler.
 */
package de.talnolor.data.request.connection.groups;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionCallbackAdapter;
import de.talnolor.data.request.connection.ConnectionInfo;

class GroupRequestListener extends ConnectionCallbackAdapter {
    final ConnectionGroup group;
    private final String requestId;

    GroupRequestListener(ConnectionGroup group, String requestId) {
        this.group = group;
        this.requestId = requestId;
    }

    @Override
    public void onFinished(ConnectionInfo action) {
        synchronized(group) {
            // The finishing action only needs to be compatible with the group's current one. For
            // example, a SEARCH that finishes while the group runs REFRESH_ALL still counts, but
            // an unrelated action leaves the pending set alone.
            if (group.isCompatibleAction(action, group.action)) {
                String debugMessage = group.configuration.getId() + ": request " + requestId + " finished for action " + action;
                group.pendingIds.remove(requestId);
                group.finish(null);
            }
        }
    }

    @Override
    public void onResult(ConnectionInfo action, ConnectionList result) {
        synchronized(group) {
            // Results are merged whichever action produced them; addResultFrom decides whether
            // listeners hear of them.
            group.addResultFrom(action, requestId, result);
        }
    }

    @Override
    public void onRefreshed(Connection2 connection, ConnectionList result) {
        synchronized(group) {
            String debugMessage = group.configuration.getId() + ": connection " + connection.getId() + " refreshed";
            group.actionHandler.onRefreshed(connection, result);
        }
    }

    @Override
    public void onException(RequestError error) {
        synchronized(group) {
            ConnectionRequestService request = group.requests.get(requestId);
            // No action is passed in, so the request's current action is compared with the
            // group's.
            if (group.isCompatibleAction(request.getCurrentAction(), group.action)) {
                String debugMessage = group.configuration.getId() + ": " + requestId + " reported an error";
                // A result the request still holds is merged without the growth check, so
                // listeners do not get an onResult for it.
                if (request.getResult() != null)
                    group.addResult(requestId, request.getResult());
                debugMessage = group.configuration.getId() + ": request "
                        + requestId + " finished for action "
                        + String.valueOf(group.action);
                group.pendingIds.remove(requestId);
                // finish reports the error only when this was the last pending request.
                group.finish(error);
            }
        }
    }

    @Override
    public void onCancel() {
        synchronized(group) {
            ConnectionRequestService request = group.requests.get(requestId);
            if (group.isCompatibleAction(request.getCurrentAction(), group.action)) {
                String debugMessage = group.configuration.getId() + ": " + requestId + " was canceled";
                group.pendingIds.remove(requestId);
                // The group's handler hears of the cancel only when the last pending request has
                // been cancelled.
                if (group.pendingIds.isEmpty())
                    group.actionHandler.onCancel();
            }
        }
    }
}
