package de.talnolor.data.request.connection;

import de.talnolor.app.RequestException;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;

/**
 * Hears about the progress of a connection request. A request calls the first method of each
 * chain; each method hands on to the next name of the same event, so a listener overrides the
 * name it knows the event by.
 */
public interface ConnectionRequestListener {

	/** An action starts. */
	default void onConnectionStart(ConnectionInfo action) {
		onActionChanged(action);
	}

	default void onActionChanged(ConnectionInfo action) {
	}

	/** Connections arrived for an action. */
	default void onResult(ConnectionInfo action, ConnectionList result) {
		onActionResult(action, result);
	}

	default void onActionResult(ConnectionInfo action, ConnectionList result) {
		onConnectionsReceived(action, result);
	}

	default void onConnectionsReceived(ConnectionInfo action, ConnectionList result) {
		onScroll(action, result);
	}

	default void onScroll(ConnectionInfo action, ConnectionList result) {
	}

	/** A single connection was loaded or refreshed. */
	default void onRefreshed(Connection2 connection, ConnectionList result) {
		onConnectionResult(connection, result);
	}

	default void onConnectionResult(Connection2 connection, ConnectionList result) {
		onConnectionFound(connection, result);
	}

	default void onConnectionFound(Connection2 connection, ConnectionList result) {
		onConnectionListLoaded(connection, result);
	}

	default void onConnectionListLoaded(Connection2 connection, ConnectionList result) {
	}

	/** An action ended. */
	default void onFinished(ConnectionInfo action) {
		onActionDone(action);
	}

	default void onActionDone(ConnectionInfo action) {
		onConnectionEnd(action);
	}

	default void onConnectionEnd(ConnectionInfo action) {
		onSearchFinished(action);
	}

	default void onSearchFinished(ConnectionInfo action) {
	}

	/** The request failed. */
	default void onException(RequestError error) {
		onError(error);
	}

	default void onError(RequestError error) {
		onRequestError(error);
	}

	default void onRequestError(RequestError error) {
		onRequest(error);
	}

	default void onRequest(RequestError error) {
	}

	/** The transport failed. */
	default void onException(RequestException exception) {
		onException(new RequestError(ErrorCode.CGI_FAIL, exception.getMessage()));
	}

	/** The request was cancelled. */
	default void onCancel() {
		onFinished();
	}

	default void onFinished() {
	}
}
