package de.talnolor.data.request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A request that reports to listeners of type L. It stays active until cancelled; a cancelled
 * request hands on no more results.
 */
public abstract class ObservableRequest<L extends RequestCallback> {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public final List<L> listeners = new CopyOnWriteArrayList<L>();

    private volatile boolean active = true;

    public void addListener(L listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(L listener) {
        listeners.remove(listener);
    }

    /** Makes the listener the only one. */
    public void setListener(L listener) {
        listeners.clear();
        addListener(listener);
    }

    public boolean isActive() {
        return active;
    }

    protected void setActive(boolean active) {
        this.active = active;
    }

    protected Executor getExecutor() {
        return EXECUTOR;
    }

    /** Stops the request: no more results reach the listeners, they hear of the cancel. */
    public synchronized void cancel() {
        if (active) {
            active = false;
            for (L listener : listeners) {
                listener.onCancel();
            }
        }
    }

    /** Why the request cannot run with the current search mode, null if it can. */
    public abstract RequestError searchModeStatus();
}
