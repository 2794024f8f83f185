package de.talnolor.data;

import java.util.Comparator;

/**
 * This is a raw Comparator, so compare casts both arguments to Connection2 and other types throw
 * ClassCastException.
 */
public class ConnectionComparator implements Comparator {

	private final boolean reverse;
	private final TalnolorDataTypes.ConnectionSortMode sortMode;

	/**
	 * Constructor.
	 *
	 * @param mode the sort mode that will be used by comparison
	 * @param reverse whether departures are compared before arrivals when comparing times
	 */
	public ConnectionComparator(TalnolorDataTypes.ConnectionSortMode mode, boolean reverse) {
		this.sortMode = mode;
		this.reverse = reverse;
	}

	/**
	 * The standard compare method, taking Objects.
	 * This method calls the compareConnections method.
	 *
	 * @param obj1 the first connection
	 * @param obj2 the second connection
	 * @return the comparison integer.
	 */
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareConnections((Connection2) obj1, (Connection2) obj2);
	}

	/**
	 * Compares two connections.
	 * A connection with the id "MASTERCON-0" always comes first; two such connections compare equal.
	 * Otherwise the connections are compared by time, duration or comfort, depending on the sort mode.
	 * If two connections compare equal by duration or comfort, the comparison is done using the times.
	 *
	 * @param con1 the first connection
	 * @param con2 the second connection
	 * @return the comparison integer.
	 */
	public int compareConnections(Connection2 con1, Connection2 con2) {

		int retVal = 0;

		// This check runs before the sort mode, so "MASTERCON-0" leads in every mode.
		if ("MASTERCON-0".equals(con1.getId())) {
			if (!"MASTERCON-0".equals(con2.getId()))
				retVal = -1;
		} else if ("MASTERCON-0".equals(con2.getId()))
			retVal = 1;
		else {
			// sortMode must not be null, because switching on a null enum throws
			// NullPointerException.
			switch (sortMode) {
				case TIME:
					retVal = compareTimes(con1, con2);
					break;
				case DURATION:// Reihung nach Reisedauer
					// A shorter duration and a lower comfort value sort first.
					retVal = con1.getDuration() - con2.getDuration();
					break;
				case COMFORT:// Reihung nach Komfort
					retVal = con1.getComfort() - con2.getComfort();
					break;
			}

			// in geringerem Maße: die Fahrzeit ist ebenfalls relevant!
			if (retVal == 0 && sortMode != TalnolorDataTypes.ConnectionSortMode.TIME)
				retVal = compareTimes(con1, con2);
		}
		return retVal;
	}

	/**
	 * Compares the times of two connections.
	 * If the <code>reverse</code> flag is set, the departures are compared first and the arrivals decide a tie;
	 * otherwise the arrivals are compared first and the departures decide a tie.
	 *
	 * @param con1 the first connection
	 * @param con2 the second connection
	 * @return the integer representing the comparison result of the first and second connection.
	 */
	private int compareTimes(Connection2 con1, Connection2 con2) {
		// Results are minute differences from getTotalMinutes; only the sign carries the order.
		int retVal = 0;

		if (reverse)
			retVal = compareDepartures(con1, con2);
		if (retVal == 0)
			retVal = compareArrivals(con1, con2);
		if (!reverse) {
			if (retVal == 0)
				retVal = compareDepartures(con1, con2);
		}
		return retVal;
	}


	/**
	 * Compares the departures of two connection.
	 *
	 * @param con1 the first connection
	 * @param con2 the second connection
	 * @return the integer representing the comparison result of the first and second connection.
	 */
	private int compareDepartures(Connection2 con1, Connection2 con2) {
		DateTime dt1 = new DateTime(con1.getDate()
				.getDay(),
				con1.getDeparture()
						.getDepartureTime());
		DateTime dt2 = new DateTime(con2.getDate()
				.getDay(),
				con2.getDeparture()
						.getDepartureTime());
		return dt1.getTotalMinutes() - dt2.getTotalMinutes();
	}

	/**
	 * Compares the arrivals of two connection.
	 *
	 * @param con1 the first connection
	 * @param con2 the second connection
	 * @return the integer representing the comparison result of the first and second connection.
	 */
	private int compareArrivals(Connection2 con1, Connection2 con2) {
		// The arrival time is also placed on the connection's date day, as in compareDepartures.
		DateTime dt1 = new DateTime(con1.getDate()
				.getDay(),
				con1.getArrival()
						.getArrivalTime());
		DateTime dt2 = new DateTime(con2.getDate()
				.getDay(),
				con2.getArrival()
						.getArrivalTime());
		return dt1.getTotalMinutes() - dt2.getTotalMinutes();
	}



}
