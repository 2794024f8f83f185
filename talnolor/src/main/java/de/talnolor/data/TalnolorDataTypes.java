package de.talnolor.data;

/**
 * The enumerations shared by the data model, the requests and the views.
 */
public final class TalnolorDataTypes {

	private TalnolorDataTypes() {
	}

	/** Whether a connection has or is an alternative. */
	public enum Alternatives {
		NO_ALTERNATIVE, HAS_ALTERNATIVE, IS_ALTERNATIVE
	}

	/** How likely a change can be made. */
	public enum ChangeRating {
		GUARANTEED, REACHABLE, UNLIKELY, IMPOSSIBLE, UNKNOWN
	}

	/** What a connection checksum takes into account. */
	public enum ConnectionChecksumType {
		NORMAL, ANYDAY, NOTRAINNAME
	}

	/** The server's verdict on a connection. */
	public enum ConnectionErrorType {
		OK, WARN, EXPIRED
	}

	/** The individual transport a connection uses. */
	public enum ConnectionGisType {
		UNKNOWN, WITHWALK, WITHBIKE, WITHCAR, WALKONLY, BIKEONLY, CARONLY
	}

	/** Sort orders of a connection list. */
	public enum ConnectionSortMode {
		TIME, DURATION, PRICE, COMFORT, USEABLE_TIME
	}

	/** Result of an export. */
	public enum ExportResultCode {
		OK, ERROR, ERROR_LOADING_URL
	}

	/** Kinds of map flyouts. */
	public enum FlyoutType {
		LOCATION, JOURNEY, CONNECTION
	}

	/** Quadrant of a GIS route instruction. */
	public enum GisOrientation {
		U, N, NE, E, SE, S, SW, W, NW
	}

	/** Method of an HTTP request. */
	public enum HttpMethod {
		GET, POST
	}

	/** Kinds of individual transport sections. */
	public enum IVGisType {
		WALK, TRANSFER, BIKE, CAR, KISSRIDE, PARKRIDE, TAXI, TETA, CHECKIN, CHECKOUT, DEVIATION, UNKNOWN
	}

	/** How a location is shown. */
	public enum LocationViewMode {
		NI, SI, LI, TI, PO, SB, LO
	}

	/** Kinds of hints shown on the map. */
	public enum MapHintType {
		INFO, WARNING
	}

	/** Group a message is shown in. */
	public enum MessageGroup {
		OVERVIEW, DETAILS
	}

	/** Status codes of a failed network request. */
	public enum NetworkStatuscodes {
		ERROR_CONNECTION, ERROR_STREAM_READ, ERROR_OUT_OF_MEMORY, ERROR_SERVER;

		/** The status code of a RequestException, counted from 1. */
		public int value() {
			return ordinal() + 1;
		}
	}

	/** Whether a connection can still be travelled. */
	public enum ProblemState {
		INTIME, TOOLATE, CANCEL
	}

	/** Use of real-time data in a request. */
	public enum RealtimeMode {
		DEFAULT, OFF, REALTIME, FULL
	}

	/** Reservation class of a connection. */
	public enum ReservationState {
		UNKNOWN, CLASS_ALL, CLASS_1, CLASS_2
	}

	/** Outcome of the revalidation of a stored location. */
	public enum RevitalisationState {
		VALID, UPDATE, BROKEN
	}

	/** Whether a search runs online or offline. */
	public enum SearchMode {
		ONLINE_PREFERRED, OFFLINE_PREFERRED, ONLINE_ONLY, OFFLINE_ONLY
	}

	/** Whether a connection is subscribed for push messages. */
	public enum SubscriptionState {
		NO, PARTIAL, YES
	}

	/** How train positions are obtained. */
	public enum ZugPosMode {
		CALC_ONLY, REPORT_ONLY, CALC_REPORT
	}
}
