/*
 * Acts as the task's callback and repeats each event to every listener of the owning
 * ObservableRequest. Each forward holds the request's monitor, the same lock that its synchronized
 * cancel takes. As a result, a cancel cannot run between the active check and the delivery.
 */
package de.talnolor.data.request;

import de.talnolor.app.RequestException;

/**
 * Hands the events of a running task on to the listeners of its request, as long as the request
 * is active.
 */
public class CallbackForwarder implements RequestCallback {

    private final ObservableRequest<? extends RequestCallback> request;

    /**
     * Protected, so only subclasses create it for their own request.
     */
    protected CallbackForwarder(ObservableRequest<? extends RequestCallback> request) {
        this.request = request;
    }

    protected boolean isActive() {
        return request.isActive();
    }

    @Override
    public void onException(RequestError error) {
        synchronized (request) {
            if (isActive()) {
                // The listeners sit in a CopyOnWriteArrayList, so adding or removing one during
                // delivery does not break this loop.
                for (RequestCallback listener : request.listeners) {
                    listener.onException(error);
                }
            }
        }
    }

    @Override
    public void onFailure(RequestException e) {
        synchronized (request) {
            if (isActive()) {
                for (RequestCallback listener : request.listeners) {
                    listener.onFailure(e);
                }
            }
        }
    }

    @Override
    public void onData(byte[] data) {
        synchronized (request) {
            if (isActive()) {
                for (RequestCallback listener : request.listeners) {
                    listener.onData(data);
                }
            }
        }
    }

    @Override
    public void onCancel() {
        // Unlike the other events, this is delivered even to an inactive request, so a cancel
        // reported by the task still reaches the listeners.
        synchronized (request) {
            for (RequestCallback listener : request.listeners) {
                listener.onCancel();
            }
        }
    }

    @Override
    public void onComplete() {
        synchronized (request) {
            if (isActive()) {
                for (RequestCallback listener : request.listeners) {
                    listener.onComplete();
                }
            }
        }
    }
}
