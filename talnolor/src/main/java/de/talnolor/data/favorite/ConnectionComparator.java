package de.talnolor.data.favorite;

import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;

import java.util.Comparator;

/*
 * Compare favorite connection entries.
 */
class ConnectionComparator implements Comparator {

	/**
	 * Comparator for connection entries.
	 * If both entries are of type <code>StoredConnection</code>,
	 * the method <code>compareEntries(FavoriteEntry, FavoriteEntry)</code>
	 * is used to compare them. Else, they are treated as equal entries.
	 * @param first first entry
	 * @param second second entry
	 * @return < 0 iff first lesser second
	 */
	@Override
	public int compare(Object first, Object second) {
		// Raw comparator: elements that are not FavoriteEntry fail the cast with a
		// ClassCastException.
		return compareEntries((FavoriteEntry) first,
			(FavoriteEntry) second);
	}

	/**
	 * Compare method for two favorite connections.
	 * All connections that are expired are "greater" than those that are not.
	 * Two non-expired connections are compared by departure time, then by
	 * date and arrival time, and third by the names of the start and end
	 * locations. Two expired connections are compared in descending order
	 * of date and arrival time, then descending departure time, and third
	 * by the names.
	 * @param first first connection
	 * @param second second connection
	 * @return < 0 iff first lesser second
	 */
	public int compareEntries(FavoriteEntry first,
		FavoriteEntry second) {

		// Any pair that is not two StoredConnections compares as equal, leaving their order to the
		// sort.
		if (first instanceof StoredConnection &&
			second instanceof StoredConnection) {

			StoredConnection conn0 = (StoredConnection) first;
			StoredConnection conn1 = (StoredConnection) second;

			/* which connection came first? */
			if (conn0.isExpired()) {
				if (conn1.isExpired()) {
					return compareExpired(conn0, conn1);
				} else {
					// Expired entries sort after non-expired ones.
					// FavoriteConnectionList.trimOldEntries walks from the end of the list and
					// depends on this.
					return 1;
				}
			} else {
				if (conn1.isExpired()) {
					return -1;
				} else {
					return compareUnexpired(conn0, conn1);
				}
			}
		}
		return 0;
	}

	/**
	 * compares two connections that are not expired
	 * @param first first connection
	 * @param second second connection
	 * @return < 0 iff first lesser second
	 */
	private int compareUnexpired(StoredConnection first,
		StoredConnection second) {

		Connection2 con0 = first.getConnection();
		Connection2 con1 = second.getConnection();
		int result;

		result = compareDepartureTime(con0, con1);
		if (result == 0) result = compareDays(con0, con1);
		if (result == 0) result = compareNames(con0, con1);
		return result;
	}

	/**
	 * compares two connections that are expired
	 * @param first first connection
	 * @param second second connection
	 * @return < 0 iff first lesser second
	 */
	private int compareExpired(StoredConnection first,
		StoredConnection second) {

		Connection2 con0 = first.getConnection();
		Connection2 con1 = second.getConnection();
		int result;

		// Negated so the most recent expired connections come first. Example: arrival on day 10
		// versus day 9 gives a positive difference, which is negated, so day 10 sorts first.
		result = -compareDays(con0, con1);
		if (result == 0) result = -compareDepartureTime(con0, con1);
		if (result == 0) result = compareNames(con0, con1);
		return result;
	}

	/**
	 * compares two connections' departure time
	 * @param first first connection
	 * @param second second connection
	 * @return < 0 iff first lesser second
	 */
	private int compareDepartureTime(Connection2 first,
		Connection2 second) {

		int result;

		// Day number first, then scheduled departure in minutes. Example: same day, 480 versus 495
		// gives -15, so the first connection sorts earlier.
		result = first.getTimeInfo().getDayNumber() -
			second.getTimeInfo().getDayNumber();
		if (result == 0) {
			result = first.getDepartureInfo().getDepScheduledTime() -
				second.getDepartureInfo().getDepScheduledTime();
		}
		return result;
	}

	/**
	 * compares two connections' date and arrival time
	 * @param first first connection
	 * @param second second connection
	 * @return < 0 iff first lesser second
	 */
	private int compareDays(Connection2 first,
		Connection2 second) {

		int result;
		// Day number and scheduled arrival are merged into one minute count before subtracting.
		DateTime firstArrival = new DateTime(first.getTimeInfo().getDayNumber(),
			first.getArrivalInfo().getArrScheduledTime());
		DateTime secondArrival = new DateTime(second.getTimeInfo().getDayNumber(),
			second.getArrivalInfo().getArrScheduledTime());

		result = firstArrival.toMinutes() - secondArrival.toMinutes();

		return result;
	}

	/**
	 * compares two connections' start and end location names
	 * @param first first connection
	 * @param second second connection
	 * @return < 0 iff first lesser second
	 */
	private int compareNames(Connection2 first, Connection2 second) {
		int result;

		// Case-insensitive. Start names are compared first, target names only on a tie.
		result = first.getDepartureInfo().getLocation().getName()
			.compareToIgnoreCase(second.getDepartureInfo().getLocation()
				.getName());
		if (result == 0) {
			result = first.getArrivalInfo().getLocation().getName()
				.compareToIgnoreCase(second.getArrivalInfo().getLocation()
					.getName());
		}
		return result;
	}

}
