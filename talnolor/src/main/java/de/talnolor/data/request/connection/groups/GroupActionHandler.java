/*
 * Forwards each group event to every listener that the group returns from getRequestListeners, in
 * the order that collection yields them. The handler keeps no state of its own, so the group alone
 * decides when each event fires. If a listener throws, the listeners after it do not hear that
 * event.
 */
package de.talnolor.data.request.connection.groups;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionCallback;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.data.request.connection.ConnectionRequestListener;

/**
 * Hands the actions of a connection group on to the group's listeners.
 */
class GroupActionHandler implements ConnectionCallback {
    /**
     * The group is asked for its listeners again on every event, so a listener added during an
     * action hears the later events of that action.
     */
    final ConnectionGroup group;

    GroupActionHandler(ConnectionGroup group) {
        this.group = group;
    }

    @Override
    public void onStart(ConnectionInfo action) {
        for (ConnectionRequestListener listener : group.getRequestListeners()) {
            listener.onConnectionStart(action);
        }
    }

    @Override
    public void onResult(ConnectionInfo action, ConnectionList result) {
        for (ConnectionRequestListener listener : group.getRequestListeners()) {
            listener.onResult(action, result);
        }
    }

    @Override
    public void onRefreshed(Connection2 connection, ConnectionList result) {
        for (ConnectionRequestListener listener : group.getRequestListeners()) {
            listener.onRefreshed(connection, result);
        }
    }

    @Override
    public void onFinished(ConnectionInfo action) {
        for (ConnectionRequestListener listener : group.getRequestListeners()) {
            listener.onFinished(action);
        }
    }

    @Override
    public void onException(RequestError error) {
        for (ConnectionRequestListener listener : group.getRequestListeners()) {
            listener.onException(error);
        }
    }

    @Override
    public void onCancel() {
        for (ConnectionRequestListener listener : group.getRequestListeners()) {
            listener.onCancel();
        }
    }
}
