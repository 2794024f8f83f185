package de.talnolor.data;

/**
 * A journey as found by a train search or shown on the live map, with its current position.
 */
public interface Journey2 extends Journey {

	String getShortName();

	String getDisplayName();

	String getLineName();

	int getProductClass();

	int getProductIndex();

	Product2 getProduct();

	ProductInfo getProductInfo();

	int getBackgroundColor();

	int getForegroundColor();

	int getHimMessageCount();

	boolean isRealtime();

	DateTime getDate();

	/** The days of operation. */
	Label getOperationDays();

	/** Sets the time the position is computed for (milliseconds). */
	void setTime(long time);

	/**
	 * The position at a time (milliseconds).
	 *
	 * @param indices  receives the indices of the stops before and after the position, or null
	 * @param animated whether to interpolate between the reported positions
	 */
	GeoPoint getPosition(long time, int[] indices, boolean animated);

	default GeoPoint getPositionAt(long time, int[] indices, boolean animated) {
		return getPosition(time, indices, animated);
	}

	/** The stop last passed. */
	ProductInfo getPrevStop();

	/** The next stop. */
	ProductInfo getNextStop();
}
