package de.talnolor.data;

/**
 * An individual transport section (walk, bike, car, transfer) of a connection.
 */
public interface NavigationElement extends ConSection {

	TalnolorDataTypes.IVGisType getGisType();

	/** Whether turn-by-turn details exist or can be loaded. */
	boolean hasDetails();

	/** Whether the details have been loaded. */
	boolean isComplete();

	boolean hasIndoorMap();

	/** Hidden sections are left out of the overview. */
	boolean isHidden();
}
