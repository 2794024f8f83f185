package de.talnolor.data;

/**
 * The connections of a group in one sort order.
 */
public interface SortGroup {

	TalnolorDataTypes.ConnectionSortMode getSortMode();

	Iterable<ConnectionItem> getItems();
}
