/*
 * Wraps a single connection and its request options as a ConnectionList, owned by a
 * ConnectionSubscription.
 */
package de.talnolor.notification.push2;

import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionSortState;
import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Message2;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * ConnectionSets that simply yield the given connection without further information.
 */
class NullConnectionSet implements ConnectionList
{

	private final Connection2 connection;
	private final ConnectionRequest options;
	final ConnectionSubscription owner;

	NullConnectionSet(ConnectionSubscription subscription, Connection2 connection, ConnectionRequest options)
	{
		this.owner = subscription;
		this.connection = connection;
		this.options = options;
	}

	@Override
	public int size()
	{
		return 1;
	}

	@Override
	public Connection2 getConnection(int pos)
	{
		// pos is ignored, so every index, including out-of-range ones, returns the same
		// connection; size stays 1 even when the connection is null.
		return connection;
	}

	/**
	 * Sorting a single entry changes nothing, so the mode is ignored.
	 */
	@Override
	public void sort(TalnolorDataTypes.ConnectionSortMode mode)
	{

	}

	@Override
	public ConnectionRequest getOptions()
	{
		return options;
	}

	/**
	 * No paging exists: both directions report false and the matching getters below return null.
	 */
	@Override
	public boolean hasEarlierConnections()
	{
		return false;
	}

	@Override
	public boolean hasLaterConnections()
	{
		return false;
	}

	@Override
	public Connection2 getEarlierConnection()
	{
		return null;
	}

	@Override
	public Connection2 getLaterConnection()
	{
		return null;
	}

	/**
	 * The wrapper never loads, so there is no error, request time, sort state or message, and the
	 * offset is 0.
	 */
	@Override
	public RequestError getError()
	{
		return null;
	}

	@Override
	public DateTime getRequestTime()
	{
		return null;
	}

	@Override
	public boolean isLoading()
	{
		return false;
	}

	@Override
	public ConnectionSortState getSortState()
	{
		return null;
	}

	@Override
	public int getOffset()
	{
		return 0;
	}

	@Override
	public Message2 getMessage(int pos)
	{
		return null;
	}
}
