package de.talnolor.net;

/**
 * Selects whether a location request loads its details or its graph.
 */
public enum RequestMode
{
	/**
	 * DETAIL fills in the location's details; GRAPH sets its graph.
	 */
	DETAIL,
	GRAPH
}
