package de.talnolor.data;

/**
 * Context of a search result: the calculation time of the server and, for a search on trip, the
 * point of the trip the search started at.
 */
public class ConnectionContext {

	private final DateTime calculationTime;
	private final Location2 sotLocation;
	private final DateTime sotTime;

	public ConnectionContext(DateTime calculationTime, Location2 sotLocation, DateTime sotTime) {
		this.calculationTime = calculationTime;
		this.sotLocation = sotLocation;
		this.sotTime = sotTime;
	}

	public DateTime getCalculationTime() {
		return calculationTime;
	}

	public Location2 getSotLocation() {
		return sotLocation;
	}

	public DateTime getSotTime() {
		return sotTime;
	}

	public boolean isSearchOnTrip() {
		return sotLocation != null;
	}
}
