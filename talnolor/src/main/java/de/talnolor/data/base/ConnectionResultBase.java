package de.talnolor.data.base;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionComparator;
import de.talnolor.data.DateTime;
import de.talnolor.data.Message2;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.impl.BasicConnectionList;
import de.talnolor.data.request.connection.ConnectionRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A connection result that holds its connections itself, sorted by the chosen mode, plus the
 * outgoing and return connection of a search on trip.
 */
public abstract class ConnectionResultBase extends BasicConnectionList {

	protected List<Connection2> connections = new ArrayList<Connection2>();
	protected boolean resultsComplete = true;
	protected DateTime calcDateTime;
	protected Connection2 outgoingConnection;
	protected Connection2 returnConnection;

	protected ConnectionResultBase(ConnectionRequest request) {
		super(request);
	}

	@Override
	public int size() {
		return connections.size();
	}

	@Override
	public Connection2 getConnection(int pos) {
		return connections.get(pos);
	}

	/** Sorts the connections and keeps the mode for the later ones. */
	@Override
	@SuppressWarnings("unchecked")
	public void sort(TalnolorDataTypes.ConnectionSortMode mode) {
		super.sort(mode);
		Collections.sort(connections, new ConnectionComparator(mode, false));
	}

	/** The first message of the result, null if it has none. */
	@Override
	public Message2 getInfoMessage() {
		return messages.isEmpty() ? null : messages.get(0);
	}

	/** When the result was calculated by the server, null if it did not say. */
	public DateTime getCalcDateTime() {
		return calcDateTime;
	}

	public Connection2 getOutgoingConnection() {
		return outgoingConnection;
	}

	public Connection2 getReturnConnection() {
		return returnConnection;
	}
}
