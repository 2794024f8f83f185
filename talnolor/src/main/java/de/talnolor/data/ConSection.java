package de.talnolor.data;

import de.talnolor.data.callback.RequestCallback;
import de.talnolor.net.RequestTaskFactory;

/**
 * A section of a connection: a ride ({@link ConnectionSection}) or an individual transport
 * section ({@link NavigationElement}). Times are HHMM, durations HHMM as well.
 */
public interface ConSection extends Message3 {

	ProductInfo getDeparture();

	ProductInfo getArrival();

	int getDuration();

	/** Distance in metres, 0 when unknown. */
	int getDistance();

	/** Delay in minutes of the arrival, 0 without real-time data. */
	int getDelay();

	/** Colours of the product, 0 for the default. */
	int getBackgroundColor();

	int getTextColor();

	/** Key of the product used to find its icon, or null. */
	String getProductKey();

	/** Time in HHMM to change to the next section. */
	int getTransferTime();

	boolean hasPolyline();

	GeoLineBuilder.GeoLine getPolyline();

	/** The traveller is familiar with this section, e.g. a daily part of the commute. */
	boolean isFamiliar();

	boolean isSubscribable();

	boolean isWalk();

	/** Loads the details of the section, e.g. the walk instructions, and calls back when done. */
	void loadDetails(RequestTaskFactory factory, RequestCallback callback);
}
