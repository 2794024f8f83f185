package de.talnolor.data;

/**
 * A line or product serving a station.
 */
public interface Product2 extends IconSource {

	String getName();

	String getShortName();

	String getLongName();

	String getLineName();

	String getCategoryName();

	int getProductClass();

	/** Product groups bits, 0 when unknown. */
	int getProductGroups();

	String getProductKey();

	int getBackgroundColor();

	int getTextColor();

	String getInfoText();

	String getStatusText();

	/** Current status of the line. */
	de.talnolor.data.linestatus.LineStatus getLineStatus();

	default String getLineText() {
		return getLineName() != null ? getLineName() : getName();
	}
}
