package de.talnolor.data.request.connection;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.DefaultRequestExecutor;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A connection search that can be started, scrolled and refreshed, and that reports to its
 * listeners. Only one action runs at a time ({@link #tryLock()}).
 */
public abstract class ConnectionDataRegistry implements DataRegistry {

	private static final Executor TASK_EXECUTOR = Executors.newCachedThreadPool();

	/** The current result, null before the first search answered. */
	public volatile ConnectionList result;
	/** The result the running refresh is based on. */
	protected volatile ConnectionList searchResult;
	protected RequestExecutor executor;
	/** Identifies the request, e.g. in a group of requests. */
	protected String requestKey;

	private final List<ConnectionRequestListener> listeners = new CopyOnWriteArrayList<ConnectionRequestListener>();
	private final AtomicBoolean locked = new AtomicBoolean(false);
	private ConnectionRequestListener connectionCallback;
	private ConnectionRequestListener pollCallback;

	/** Starts the search. */
	public void start() {
		startSearch();
	}

	public void startSearch() {
		search();
	}

	/** Runs a new search. Subclasses implement it or {@link #startSearch()}. */
	public void search() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not search");
	}

	public void execute() {
		start();
	}

	public void scrollUp() {
		searchEarlier();
	}

	public void scrollDown() {
		searchLater();
	}

	public void scrollForward() {
		scrollDown();
	}

	public void scrollBackward() {
		scrollUp();
	}

	public void searchEarlier() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not scroll");
	}

	public void searchLater() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not scroll");
	}

	/** Loads the following connections. */
	public void loadMore() {
		scrollDown();
	}

	public void searchFirst() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not search the first connection");
	}

	public void searchLast() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not search the last connection");
	}

	public void refreshAll() {
		reload();
	}

	public void refresh() {
		refreshAll();
	}

	public void reload() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not refresh");
	}

	public void refresh(Connection2 connection) {
		onConnectionRefreshed(connection);
	}

	/** Refreshes a single connection of the result. */
	public void onConnectionRefreshed(Connection2 connection) {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not refresh single connections");
	}

	public void loadConnection(Connection2 connection) {
		refresh(connection);
	}

	/** Makes a connection the one to refresh. */
	public void setConnection(Connection2 connection) {
		loadConnection(connection);
	}

	public void cancelEarlierRefresh() {
	}

	public void cancelLaterRefresh() {
	}

	/** Cancels running actions. */
	public void cancel() {
		cancelEarlierRefresh();
		cancelLaterRefresh();
		unlock();
	}

	/** Whether the search can run now; NONE when it can. */
	public RequestError checkPreconditions() {
		return searchModeStatus();
	}

	/** Whether the search mode of the request can be served; null or NONE when it can. */
	public RequestError searchModeStatus() {
		return null;
	}

	/** The error of the last action, null without one. */
	public RequestError getError() {
		return result != null ? result.getError() : null;
	}

	public ConnectionList getResult() {
		return result;
	}

	public String getRequestKey() {
		return requestKey;
	}

	protected RequestExecutor getExecutor() {
		if (executor == null) {
			executor = new DefaultRequestExecutor();
		}
		return executor;
	}

	protected Executor getTaskExecutor() {
		return TASK_EXECUTOR;
	}

	/** Takes the lock of this request; false when an action already holds it. */
	public boolean tryLock() {
		return locked.compareAndSet(false, true);
	}

	public void unlock() {
		locked.set(false);
	}

	public boolean isLocked() {
		return locked.get();
	}

	public void addListener(ConnectionRequestListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ConnectionRequestListener listener) {
		listeners.remove(listener);
	}

	/** Replaces all listeners by this one. */
	public void setListener(ConnectionRequestListener listener) {
		listeners.clear();
		addListener(listener);
	}

	/** Makes the listener the one that hears the connection, in place of an earlier one. */
	public void setConnectionCallback(ConnectionRequestListener listener) {
		removeListener(connectionCallback);
		connectionCallback = listener;
		addListener(listener);
	}

	/** Makes the listener the one that hears the polled refreshes, in place of an earlier one. */
	public void setPollCallback(ConnectionRequestListener listener) {
		removeListener(pollCallback);
		pollCallback = listener;
		addListener(listener);
	}

	protected List<ConnectionRequestListener> getListeners() {
		return listeners;
	}

	public List<ConnectionRequestListener> getRequestListeners() {
		return listeners;
	}

	protected void notifyStart(ConnectionInfo action) {
		for (ConnectionRequestListener l : listeners) {
			l.onConnectionStart(action);
		}
	}

	protected void notifyResult(ConnectionInfo action, ConnectionList list) {
		for (ConnectionRequestListener l : listeners) {
			l.onResult(action, list);
		}
	}

	protected void notifyRefreshed(Connection2 connection, ConnectionList list) {
		for (ConnectionRequestListener l : listeners) {
			l.onRefreshed(connection, list);
		}
	}

	protected void notifyFinished(ConnectionInfo action) {
		for (ConnectionRequestListener l : listeners) {
			l.onFinished(action);
		}
	}

	protected void notifyError(RequestError error) {
		for (ConnectionRequestListener l : listeners) {
			l.onException(error);
		}
	}

	protected void notifyCancel() {
		for (ConnectionRequestListener l : listeners) {
			l.onCancel();
		}
	}
}
