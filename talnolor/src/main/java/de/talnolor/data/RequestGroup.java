package de.talnolor.data;

/**
 * The connections of one group of a result, sorted in several ways.
 */
public interface RequestGroup {

	String getId();

	Iterable<SortGroup> getSortGroups();
}
