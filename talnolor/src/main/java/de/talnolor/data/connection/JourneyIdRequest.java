package de.talnolor.data.connection;

import de.talnolor.data.DateTime;
import de.talnolor.data.LocationRequest2;
import de.talnolor.data.ProductInfo;

/**
 * Asks for the details of a journey by its id, optionally on a given day and seen from a stop.
 */
public class JourneyIdRequest implements LocationRequest2 {

	private final String journeyId;
	private final DateTime dateTime;
	private final ProductInfo stop;

	public JourneyIdRequest(String journeyId) {
		this(journeyId, null, null);
	}

	public JourneyIdRequest(String journeyId, DateTime dateTime, ProductInfo stop) {
		this.journeyId = journeyId;
		this.dateTime = dateTime;
		this.stop = stop;
	}

	@Override
	public String getJourneyId() {
		return journeyId;
	}

	@Override
	public DateTime getDateTime() {
		return dateTime;
	}

	@Override
	public ProductInfo getProductInfo() {
		return stop;
	}
}
