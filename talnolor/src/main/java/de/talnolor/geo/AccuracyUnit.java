/*
 * Lists the units in which a fix's accuracy value may be expressed.
 */
package de.talnolor.geo;

public enum AccuracyUnit {
	UNKNOWN,
	METERS,
	BINARY;
}
