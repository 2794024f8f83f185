package de.talnolor.data;

/**
 * Data of the small signet drawn over a line symbol.
 */
public interface SignetData {

	String getText();

	String getIcon();

	int getColor();

	int getTextColor();

	int getBackgroundColor();
}
