package de.talnolor.data;

/**
 * A connection in a sorted group together with its rank.
 */
public class ConnectionItem {

	private final Connection2 connection;
	private final int rank;

	public ConnectionItem(Connection2 connection, int rank) {
		this.connection = connection;
		this.rank = rank;
	}

	public Connection2 getConnection() {
		return connection;
	}

	public int getRank() {
		return rank;
	}
}
