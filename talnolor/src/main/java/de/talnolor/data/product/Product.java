package de.talnolor.data.product;

import de.talnolor.data.Product2;
import de.talnolor.data.linestatus.LineStatus;

/**
 * A line with its status, as shown in the station info.
 */
public interface Product extends Product2 {

	String getLineId();

	LineStatus getStatus();

	/** The index of the product's icon: the lowest product class bit, -1 without class. */
	default int getIconIndex() {
		int cls = getProductClass();
		return cls == 0 ? -1 : Integer.numberOfTrailingZeros(cls);
	}
}
