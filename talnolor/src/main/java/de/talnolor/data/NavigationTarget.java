package de.talnolor.data;

/**
 * One instruction of an individual transport route: turn, street and distance.
 */
public interface NavigationTarget extends Message3 {

	String getInstruction();

	String getStreetName();

	/** Distance in metres. */
	int getDistance();

	String getIconName();

	/** Kind of the manoeuvre, or null. */
	String getType();

	ItemList<IconSource> getAttributes();

	int getMessageCount();
}
