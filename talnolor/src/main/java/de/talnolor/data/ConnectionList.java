package de.talnolor.data;

import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * The connections found for one request, with the paging state of the search.
 */
public interface ConnectionList extends MessageContainer, Message3 {

	int size();

	Connection2 getConnection(int pos);

	void sort(TalnolorDataTypes.ConnectionSortMode mode);

	ConnectionRequest getOptions();

	boolean hasEarlierConnections();

	boolean hasLaterConnections();

	/** The connection just before the first one of the list, if known. */
	Connection2 getEarlierConnection();

	/** The connection just after the last one of the list, if known. */
	Connection2 getLaterConnection();

	RequestError getError();

	DateTime getRequestTime();

	boolean isLoading();

	ConnectionSortState getSortState();

	int getOffset();

	Message2 getMessage(int pos);

	/** Counts the messages up to the first missing one. */
	default int getMessageCount() {
		int count = 0;
		try {
			while (getMessage(count) != null) {
				count++;
			}
		} catch (IndexOutOfBoundsException e) {
			// the end of the list
		}
		return count;
	}

	default Connection2 get(int pos) {
		return getConnection(pos);
	}

	default int getConnectionCount() {
		return size();
	}

	default Connection2 getFirstConnection() {
		return size() > 0 ? getConnection(0) : null;
	}

	default Connection2 getLastConnection() {
		return size() > 0 ? getConnection(size() - 1) : null;
	}

	default Connection2 getPrecedingConnection() {
		return getEarlierConnection();
	}

	default Connection2 getFollowingConnection() {
		return getLaterConnection();
	}

	default boolean hasEarlier() {
		return hasEarlierConnections();
	}

	default boolean hasLater() {
		return hasLaterConnections();
	}

	default boolean hasPrevious() {
		return hasEarlierConnections();
	}

	default boolean hasNext() {
		return hasLaterConnections();
	}

	default boolean hasNext2() {
		return hasLaterConnections();
	}

	default boolean hasPreviousEntry() {
		return hasEarlierConnections();
	}

	default boolean canScrollBackward() {
		return hasEarlierConnections();
	}

	default ConnectionRequest getRequest() {
		return getOptions();
	}

	default ConnectionRequest getRequestParams() {
		return getOptions();
	}

	/** An exception that ended the search, if any. */
	default Exception getException() {
		return null;
	}

	/** The first message of the list, shown as info. */
	default Message2 getInfoMessage() {
		return getMessage(0);
	}

	/** A list still loading is not complete. */
	default boolean isComplete() {
		return !isLoading();
	}

	/** Whether a connection of the list has real-time data. */
	default boolean hasRealtimeData() {
		for (int i = 0; i < size(); i++) {
			Connection2 c = getConnection(i);
			for (int s = 0; c != null && s < c.getSectionCount(); s++) {
				ConSection sec = c.getSection(s);
				if (sec.getDeparture() != null && sec.getDeparture().getDepRealTime() >= 0
						|| sec.getArrival() != null && sec.getArrival().getArrRealTime() >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether the list was computed offline. */
	default boolean isOfflineResult() {
		return false;
	}

	/** Date of the offline data the list was computed with, or null. */
	default DateTime getOfflineDate() {
		return null;
	}

	default DateTime getOfflineDataDate() {
		return getOfflineDate();
	}
}
