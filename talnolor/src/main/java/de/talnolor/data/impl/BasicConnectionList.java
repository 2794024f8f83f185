/*
 * Holds the state shared by connection results (request, creation time, messages, info message,
 * error, exception, paging flags, completion, sort mode, first and last connection) and answers
 * the ConnectionList queries from it as a list with no connections: size is 0 and getConnection
 * throws for every position. The public constructor makes an error result; the protected ones let
 * subclasses start fresh or copy another result. The object is its own sort state, and sort only
 * records the mode.
 */
package de.talnolor.data.impl;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionSortState;
import de.talnolor.data.DateTime;
import de.talnolor.data.Message2;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The state every connection result shares: the request, its time, messages, error and whether
 * earlier or later connections can be loaded. By itself it is a result without connections,
 * e.g. the one of a failed request.
 */
public class BasicConnectionList implements ConnectionList, ConnectionSortState {

	protected ConnectionRequest request;
	protected DateTime requestTime;
	protected List<Message2> messages = new ArrayList<Message2>();
	protected Message2 infoMessage;
	protected RequestError error;
	protected Exception exception;
	protected boolean nextAvailable;
	protected boolean previousAvailable;
	/**
	 * True by default so that a plain result does not report loading; isLoading is its negation.
	 */
	protected boolean complete = true;
	protected TalnolorDataTypes.ConnectionSortMode sortMode = TalnolorDataTypes.ConnectionSortMode.TIME;
	protected Connection2 firstConnection;
	protected Connection2 lastConnection;

	protected BasicConnectionList(ConnectionRequest request) {
		this.request = request;
		// The request time is the moment this result object is made.
		this.requestTime = new DateTime();
	}

	public BasicConnectionList(ConnectionRequest request, RequestError error) {
		this(request);
		this.error = error;
	}

	protected BasicConnectionList(BasicConnectionList other) {
		this.request = other.request;
		this.requestTime = other.requestTime;
		// The messages are copied into a new list so adding to one result leaves the other
		// unchanged; the message objects and all other references are shared.
		this.messages = new ArrayList<Message2>(other.messages);
		this.infoMessage = other.infoMessage;
		this.error = other.error;
		this.exception = other.exception;
		this.nextAvailable = other.nextAvailable;
		this.previousAvailable = other.previousAvailable;
		this.complete = other.complete;
		this.sortMode = other.sortMode;
		this.firstConnection = other.firstConnection;
		this.lastConnection = other.lastConnection;
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public Connection2 getConnection(int pos) {
		// No position is valid here, 0 included.
		throw new IndexOutOfBoundsException("no connection " + pos);
	}

	@Override
	public void sort(TalnolorDataTypes.ConnectionSortMode mode) {
		// Only the mode is recorded; there are no connections to reorder.
		this.sortMode = mode;
	}

	@Override
	public TalnolorDataTypes.ConnectionSortMode getSortMode() {
		return sortMode;
	}

	@Override
	public ConnectionSortState getSortState() {
		return this;
	}

	@Override
	public ConnectionRequest getOptions() {
		return request;
	}

	@Override
	public boolean hasPrevious() {
		return previousAvailable;
	}

	@Override
	public boolean hasNext() {
		return nextAvailable;
	}

	/**
	 * Earlier and later are the same flags as previous and next.
	 */
	@Override
	public boolean hasEarlierConnections() {
		return hasPrevious();
	}

	@Override
	public boolean hasLaterConnections() {
		return hasNext();
	}

	@Override
	public Connection2 getEarlierConnection() {
		// The earlier connection is the first connection, and the later one the last.
		return firstConnection;
	}

	@Override
	public Connection2 getLaterConnection() {
		return lastConnection;
	}

	@Override
	public Connection2 getFirstConnection() {
		return firstConnection;
	}

	@Override
	public Connection2 getLastConnection() {
		return lastConnection;
	}

	@Override
	public RequestError getError() {
		return error;
	}

	@Override
	public Exception getException() {
		return exception;
	}

	@Override
	public DateTime getRequestTime() {
		return requestTime;
	}

	@Override
	public boolean isLoading() {
		return !complete;
	}

	@Override
	public boolean isComplete() {
		return complete;
	}

	@Override
	public int getOffset() {
		return 0;
	}

	@Override
	public int getMessageCount() {
		return messages.size();
	}

	@Override
	public Message2 getMessage(int pos) {
		// Out of range gives null rather than an exception.
		return pos >= 0 && pos < messages.size() ? messages.get(pos) : null;
	}

	@Override
	public Message2 getInfoMessage() {
		return infoMessage;
	}
}
