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
	 * @param element0 first entry
	 * @param element1 second entry
	 * @return < 0 iff element0 lesser element1
	 */
	@Override
	public int compare(Object element0, Object element1) {
		// Raw comparator: elements that are not FavoriteEntry fail the cast with a
		// ClassCastException.
		return compareEntries((FavoriteEntry) element0,
			(FavoriteEntry) element1);
	}

	/**
	 * Compare method for two favorite connections.
	 * All connections that are expired are "greater" than those that are not.
	 * Two non-expired connections are compared by departure time, then by
	 * date and arrival time, and third by the names of the start and end
	 * locations. Two expired connections are compared in descending order
	 * of date and arrival time, then descending departure time, and third
	 * by the names.
	 * @param element0 first connection
	 * @param element1 second connection
	 * @return < 0 iff element0 lesser element1
	 */
	public int compareEntries(FavoriteEntry element0,
		FavoriteEntry element1) {

		// Any pair that is not two StoredConnections compares as equal, leaving their order to the
		// sort.
		if (element0 instanceof StoredConnection &&
			element1 instanceof StoredConnection) {

			StoredConnection conn0 = (StoredConnection) element0;
			StoredConnection conn1 = (StoredConnection) element1;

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
	 * @param element0 first connection
	 * @param element1 second connection
	 * @return < 0 iff element0 lesser element1
	 */
	private int compareUnexpired(StoredConnection element0,
		StoredConnection element1) {

		Connection2 con0 = element0.getConnection();
		Connection2 con1 = element1.getConnection();
		int result;

		result = compareDepartureTime(con0, con1);
		if (result == 0) result = compareDays(con0, con1);
		if (result == 0) result = compareNames(con0, con1);
		return result;
	}

	/**
	 * compares two connections that are expired
	 * @param element0 first connection
	 * @param element1 second connection
	 * @return < 0 iff element0 lesser element1
	 */
	private int compareExpired(StoredConnection element0,
		StoredConnection element1) {

		Connection2 con0 = element0.getConnection();
		Connection2 con1 = element1.getConnection();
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
	 * @param element0 first connection
	 * @param element1 second connection
	 * @return < 0 iff element0 lesser element1
	 */
	private int compareDepartureTime(Connection2 element0,
		Connection2 element1) {

		int result;

		// Day number first, then scheduled departure in minutes. Example: same day, 480 versus 495
		// gives -15, so the first connection sorts earlier.
		result = element0.getTimeInfo().getDayNumber() -
			element1.getTimeInfo().getDayNumber();
		if (result == 0) {
			result = element0.getDepartureInfo().getDepScheduledTime() -
				element1.getDepartureInfo().getDepScheduledTime();
		}
		return result;
	}

	/**
	 * compares two connections' date and arrival time
	 * @param element0 first connection
	 * @param element1 second connection
	 * @return < 0 iff element0 lesser element1
	 */
	private int compareDays(Connection2 element0,
		Connection2 element1) {

		int result;
		// Day number and scheduled arrival are merged into one minute count before subtracting.
		DateTime dt0 = new DateTime(element0.getTimeInfo().getDayNumber(),
			element0.getArrivalInfo().getArrScheduledTime());
		DateTime dt1 = new DateTime(element1.getTimeInfo().getDayNumber(),
			element1.getArrivalInfo().getArrScheduledTime());

		result = dt0.toMinutes() - dt1.toMinutes();

		return result;
	}

	/**
	 * compares two connections' start and end location names
	 * @param element0 first connection
	 * @param element1 second connection
	 * @return < 0 iff element0 lesser element1
	 */
	private int compareNames(Connection2 element0, Connection2 element1) {
		int result;

		// Case-insensitive. Start names are compared first, target names only on a tie.
		result = element0.getDepartureInfo().getLocation().getName()
			.compareToIgnoreCase(element1.getDepartureInfo().getLocation()
				.getName());
		if (result == 0) {
			result = element0.getArrivalInfo().getLocation().getName()
				.compareToIgnoreCase(element1.getArrivalInfo().getLocation()
					.getName());
		}
		return result;
	}

}
