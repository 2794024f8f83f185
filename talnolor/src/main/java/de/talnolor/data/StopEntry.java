package de.talnolor.data;

/**
 * One departure or arrival of a station board.
 */
public interface StopEntry {

	/** The line name. */
	String getName();

	String getShortName();

	String getDirection();

	String getOrigin();

	String getDestination();

	int getProductClass();

	/** Product bits of the line. */
	int getProducts();

	/** The stop at the board's station with its times. */
	ProductInfo getStop();

	DateTime getDate();

	TalnolorDataTypes.ProblemState getProblemState();

	default int getProductMask() {
		return getProducts();
	}

	default DateTime getDateTime() {
		return getDate();
	}
}
