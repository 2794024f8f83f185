package de.talnolor.data;

/**
 * The stops of a journey in order, with the days of operation.
 */
public interface StopSequence {

	int getStopCount();

	ProductInfo getStop(int index);

	/** Date of the first stop. */
	DateTime getDate();

	/** Days of operation. */
	ItemList<Label> getLabels();

	/** Remarks for ranges of stops. */
	ItemList<Remark> getRangeRemarks();

	/** Index of the stop the journey is at, -1 when unknown. */
	int getCurrentItemIndex();

	/** Progress towards the next stop in percent, -1 when unknown. */
	int getCurrentItemOffset();
}
