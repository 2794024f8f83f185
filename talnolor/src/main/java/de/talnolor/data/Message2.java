package de.talnolor.data;

/**
 * A message (e.g. a disruption) with its texts, colour, icon and the stretch it applies to.
 */
public interface Message2 extends TaggedMessage {

	String getTitle();

	String getHead();

	String getLead();

	String getText();

	/** The short text; falls back to the head. */
	default String getShortText() {
		return getTitle() != null ? getTitle() : getHead();
	}

	/** The long text; falls back to the lead. */
	default String getLongText() {
		return getText() != null ? getText() : getLead();
	}

	/** Important messages are shown before others. */
	boolean isImportant();

	int getColor();

	String getIconName();

	Location2 getFromLocation();

	Location2 getToLocation();

	@Override
	default java.util.Set<String> getTags() {
		return java.util.Collections.emptySet();
	}
}
