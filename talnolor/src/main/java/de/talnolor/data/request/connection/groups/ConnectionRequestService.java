/*
 * Wraps a request service that is created for a new ConnectionRequest tagged with the
 * configuration id as its request variant. Query actions are forwarded to the wrapped service, and
 * most of them first record themselves as requestedAction. ConnectionRequestCallback, registered
 * on the wrapped service, writes completedAction and the result under the shared lock.
 * getCurrentAction reports the completed action if there is one, and otherwise the requested one.
 */
package de.talnolor.data.request.connection.groups;

import android.content.Context;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequests;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class ConnectionRequestService extends ConnectionDataRegistry {
    final ConnectionRequest request;

    ConnectionInfo completedAction = ConnectionInfo.NOP;
    ConnectionInfo requestedAction = ConnectionInfo.NOP;

    private final ConnectionDataRegistry service;

    /**
     * Reentrant, so a callback that already holds it can call another locked callback, as
     * onException does through onRequest.
     */
    private final Lock lock = new ReentrantLock();
    final Context context;

    ConnectionRequestService(Context context, ConnectionRequest request, RequestConfiguration configuration) {
        this.context = context;
        this.request = new ConnectionRequest(request);
        this.request.setRequestVariant(configuration.getId());
        this.service = ConnectionRequests.createRequest(context, this.request);
        // Fails construction when no service can be created for the request, so a built instance
        // always has a delegate.
        if (this.service == null) {
            throw new IllegalStateException("Could not create connection request service.");
        }
        this.service.addListener(new ConnectionRequestCallback(this));
    }

    ConnectionInfo getCurrentAction() {
        // completedAction NOP with requestedAction SEARCH gives SEARCH; after
        // onActionChanged(SEARCH) the completed value SEARCH is returned.
        return completedAction == ConnectionInfo.NOP ? requestedAction : completedAction;
    }

    public ConnectionList getResult() {
        // The inherited result field, written by the callback under the lock.
        return result;
    }

    final void acquireLock() {
        lock.lock();
    }

    /**
     * Returns false at once if another thread holds the lock; every successful acquire must be
     * paired with releaseLock.
     */
    boolean tryAcquireLock() {
        return lock.tryLock();
    }

    void releaseLock() {
        lock.unlock();
    }

    @Override
    public void search() {
        requestedAction = ConnectionInfo.SEARCH;
        service.search();
    }

    @Override
    public void loadConnection(Connection2 connection) {
        // Unlike the other actions, loading a single connection leaves requestedAction unchanged.
        service.loadConnection(connection);
    }

    @Override
    public void refreshAll() {
        requestedAction = ConnectionInfo.REFRESH_ALL;
        service.refreshAll();
    }

    @Override
    public void scrollUp() {
        requestedAction = ConnectionInfo.SCROLL_UP;
        service.scrollUp();
    }

    @Override
    public void scrollDown() {
        requestedAction = ConnectionInfo.SCROLL_DOWN;
        service.scrollDown();
    }

    @Override
    public void searchFirst() {
        requestedAction = ConnectionInfo.SEARCH_FIRST;
        service.searchFirst();
    }

    @Override
    public void searchLast() {
        requestedAction = ConnectionInfo.SEARCH_LAST;
        service.searchLast();
    }

    @Override
    public RequestError getError() {
        return service.getError();
    }

    @Override
    public void cancel() {
        // Clearing the requested action means getCurrentAction reports NOP once no completed
        // action is pending.
        requestedAction = ConnectionInfo.NOP;
        service.cancel();
    }
}
