package de.talnolor.data;

/**
 * An item of an {@link ItemList} together with the source of its icon.
 */
public interface AttributeIcon<T> {

	T getItem();

	IconSource getIconSource();

	/** The part of the journey the item applies to, null for all of it. */
	default JourneyRange getRange() {
		return null;
	}
}
