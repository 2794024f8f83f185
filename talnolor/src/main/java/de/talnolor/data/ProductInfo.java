package de.talnolor.data;

/**
 * A stop of a section or journey with its scheduled and real-time arrival and departure. Times
 * are HHMM and -1 when not given.
 */
public interface ProductInfo extends Message3 {

	Location2 getLocation();

	int getArrScheduledTime();

	int getDepScheduledTime();

	int getArrRealTime();

	int getDepRealTime();

	String getArrPlatform();

	String getDepPlatform();

	boolean isArrPlatformChanged();

	boolean isDepPlatformChanged();

	boolean isArrApproxDelay();

	boolean isDepApproxDelay();

	boolean isArrCancelled();

	boolean isDepCancelled();

	boolean isAdditional();

	ItemList<IconSource> getRemarks();

	default Location2 getStation() {
		return getLocation();
	}

	default Location2 getStop() {
		return getLocation();
	}

	default int getDepartureTime() {
		return getDepScheduledTime();
	}

	default int getArrivalTime() {
		return getArrScheduledTime();
	}

	default int getScheduledDepartureTime() {
		return getDepScheduledTime();
	}

	default int getScheduledArrivalTime() {
		return getArrScheduledTime();
	}

	default int getRealDepartureTime() {
		return getDepRealTime();
	}

	default int getRealArrivalTime() {
		return getArrRealTime();
	}

	default int getRealtimeDepartureTime() {
		return getDepRealTime();
	}

	default int getRealtimeArrivalTime() {
		return getArrRealTime();
	}

	default int getDepartureRtTime() {
		return getDepRealTime();
	}

	default int getArrivalRtTime() {
		return getArrRealTime();
	}

	/** The scheduled departure, or the scheduled arrival at a stop without departure. */
	default int getScheduledTime() {
		return getDepScheduledTime() >= 0 ? getDepScheduledTime() : getArrScheduledTime();
	}

	default int getTime() {
		return getScheduledTime();
	}

	default int getPlannedTime() {
		return getScheduledTime();
	}

	/** The real-time departure, or the real-time arrival at a stop without departure. */
	default int getRealTime() {
		return getDepScheduledTime() >= 0 ? getDepRealTime() : getArrRealTime();
	}

	default int getRealtimeTime() {
		return getRealTime();
	}

	/** Real-time departure, or the scheduled one when no real time is known. */
	default int getAlternativeDepartureTime() {
		return getDepRealTime() >= 0 ? getDepRealTime() : getDepScheduledTime();
	}

	/** Real-time arrival, or the scheduled one when no real time is known. */
	default int getAlternativeArrivalTime() {
		return getArrRealTime() >= 0 ? getArrRealTime() : getArrScheduledTime();
	}

	/** The departure platform, or the arrival platform at a stop without departure. */
	default String getPlatform() {
		return getDepPlatform() != null ? getDepPlatform() : getArrPlatform();
	}

	default int getRtDepartureTime() {
		return getDepRealTime();
	}

	default int getRtArrivalTime() {
		return getArrRealTime();
	}

	default String getDeparturePlatform() {
		return getDepPlatform();
	}

	default String getArrivalPlatform() {
		return getArrPlatform();
	}

	default boolean isDeparturePlatformChanged() {
		return isDepPlatformChanged();
	}

	default boolean isArrivalPlatformChanged() {
		return isArrPlatformChanged();
	}

	default boolean isDepartureApprox() {
		return isDepApproxDelay();
	}

	default boolean isArrivalApprox() {
		return isArrApproxDelay();
	}

	default boolean isDepartureCancelled() {
		return isDepCancelled();
	}

	default boolean isArrivalCancelled() {
		return isArrCancelled();
	}

	/** Cancelled on both sides that exist. */
	default boolean isCancelled() {
		boolean dep = getDepScheduledTime() < 0 || isDepCancelled();
		boolean arr = getArrScheduledTime() < 0 || isArrCancelled();
		return (isDepCancelled() || isArrCancelled()) && dep && arr;
	}
}
