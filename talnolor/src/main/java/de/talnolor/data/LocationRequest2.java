package de.talnolor.data;

/**
 * A request for the details of one journey, e.g. by its journey id.
 */
public interface LocationRequest2 {

	/** The journey id the details are requested for. */
	String getJourneyId();

	DateTime getDateTime();

	/** The stop the journey is requested at, or null. */
	ProductInfo getProductInfo();
}
