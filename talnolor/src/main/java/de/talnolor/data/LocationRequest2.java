package de.talnolor.data;

/**
 * A request for the details of one journey, e.g. by its journey id.
 */
public interface LocationRequest2 {

	/** The journey id the details are requested for. */
	String getJourneyId();

	/** The day the details are requested for, null for the journey's own day. */
	default DateTime getDateTime() {
		return null;
	}

	/** The stop the journey is requested at, or null. */
	ProductInfo getProductInfo();
}
