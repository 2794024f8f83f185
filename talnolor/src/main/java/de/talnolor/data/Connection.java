package de.talnolor.data;

/**
 * Answer of the server on one stored location that was revalidated: the key it was sent with,
 * its state and, for {@link TalnolorDataTypes.RevitalisationState#UPDATE}, the new location.
 */
public class Connection {

	private final String key;
	private final TalnolorDataTypes.RevitalisationState state;
	private final Location2 location;

	public Connection(String key, TalnolorDataTypes.RevitalisationState state, Location2 location) {
		this.key = key;
		this.state = state;
		this.location = location;
	}

	public String getKey() {
		return key;
	}

	public TalnolorDataTypes.RevitalisationState getState() {
		return state;
	}

	public Location2 getLocation() {
		return location;
	}
}
