package de.talnolor.data;

/**
 * A journey as found by a train search or shown on the live map, with its current position.
 */
public interface Journey2 extends Journey, Product2 {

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

	/** The stop last passed. */
	ProductInfo getPrevStop();

	/** The next stop. */
	ProductInfo getNextStop();

	@Override
	default String getLongName() {
		return getDisplayName();
	}

	@Override
	default String getCategoryName() {
		return getProduct() != null ? getProduct().getCategoryName() : null;
	}

	@Override
	default int getProductGroups() {
		return getProduct() != null ? getProduct().getProductGroups() : getProductClass();
	}

	@Override
	default String getProductKey() {
		return getProduct() != null ? getProduct().getProductKey() : null;
	}

	@Override
	default int getTextColor() {
		return getForegroundColor();
	}

	@Override
	default String getInfoText() {
		return getProduct() != null ? getProduct().getInfoText() : null;
	}

	@Override
	default String getStatusText() {
		return getProduct() != null ? getProduct().getStatusText() : null;
	}

	@Override
	default de.talnolor.data.linestatus.LineStatus getLineStatus() {
		return getProduct() != null ? getProduct().getLineStatus() : null;
	}

	@Override
	default String getResourceName() {
		return getProduct() != null ? getProduct().getResourceName() : null;
	}

	@Override
	default String getDescription() {
		return getProduct() != null ? getProduct().getDescription() : getName();
	}

	default String getDirection() {
		return getDestination();
	}
}
