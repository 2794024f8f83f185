package de.talnolor.data;

/**
 * Validity of a connection or journey: the first and last day and the day bitfield. toString
 * gives the readable text.
 */
public interface Label {

	DateTime getStart();

	DateTime getEnd();

	/** One character per day from the start, '1' for a day of operation. */
	String getBitfield();

	/** Readable text of the validity. */
	default String getDescription() {
		return toString();
	}

	default String getText() {
		return toString();
	}
}
