package de.talnolor.data;

/**
 * A read-only list of items, each wrapped with its icon source.
 */
public interface ItemList<T> {

	int size();

	AttributeIcon<T> get(int index);

	/** The first item, or null when the list is empty. */
	default T getFirst() {
		return size() > 0 && get(0) != null ? get(0).getItem() : null;
	}
}
