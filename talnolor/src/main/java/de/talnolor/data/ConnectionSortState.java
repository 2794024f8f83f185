package de.talnolor.data;

/**
 * The sort order of a connection list.
 */
public interface ConnectionSortState {

	TalnolorDataTypes.ConnectionSortMode getSortMode();
}
