/*
 * Computes the figures a route diagram is sized by: the largest time span and the largest number
 * of visible sections across a list's connections, including any preceding and following
 * connection, plus each section's span and the gap to the next section. Times come from
 * getSectionLength, which prefers alternative times on alternative connections, and the overhead
 * methods correct a planned duration by how far those times sit from the planned ones.
 */
package de.talnolor.utils;

import de.talnolor.app.SettingsBase;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.ProductInfo;

public class DiagramWidthUtils {
	public static int maxSectionDuration(ConnectionList con) {
		// An empty list with no preceding or following connection yields 0.
		int ret = 0;
		for (int i = 0; i < con.getConnectionCount(); i++)
			ret = Math.max(ret, computeTotalOverhead(con.getConnection(i)));
		if (con.getPrecedingConnection() != null)
			ret = Math.max(ret, computeTotalOverhead(con.getPrecedingConnection()));
		if (con.getFollowingConnection() != null)
			ret = Math.max(ret, computeTotalOverhead(con.getFollowingConnection()));
		return ret;
	}

	public static int maxSectionWidth(ConnectionList con) {
		int ret = 0;
		for (int i = 0; i < con.getConnectionCount(); i++)
			ret = Math.max(ret, countVisibleSections(con.getConnection(i)));
		if (con.getPrecedingConnection() != null)
			ret = Math.max(ret, countVisibleSections(con.getPrecedingConnection()));
		if (con.getFollowingConnection() != null)
			ret = Math.max(ret, countVisibleSections(con.getFollowingConnection()));
		return ret;
	}

	public static boolean isVisibleSection(Connection2 con, int sectionIndex) {
		if (con.getSection(sectionIndex) instanceof NavigationElement) {
			NavigationElement sec = (NavigationElement)con.getSection(sectionIndex);
			// Hidden sections are dropped unless SHOW_HIDDEN_FOOTWALKS is on; the first and last
			// section are exempt only from the duration thresholds below, not from this check.
			if (sec.isHidden() && !SettingsBase.getInstance().getBoolean("SHOW_HIDDEN_FOOTWALKS", false)) {
				return false;
			} else if (sectionIndex > 0 && sectionIndex < con.getSectionCount() - 1) {
				int minWalkingDuration = SettingsBase.getInstance().getInt("OVERVIEW_WALK_MIN_DURATION_TO_SHOW", 0);
				int minTransferDuration = SettingsBase.getInstance().getInt("OVERVIEW_TRANSFER_MIN_DURATION_TO_SHOW", 0);
				// With the default thresholds of 0, a section is dropped only when its duration is
				// negative; sections that are not NavigationElement instances always count as
				// visible.
				if (sec.getGisType() == TalnolorDataTypes.IVGisType.TRANSFER && sec.getDuration() < minTransferDuration) {
					return false;
				} else if (sec.getGisType() == TalnolorDataTypes.IVGisType.WALK && sec.getDuration() < minWalkingDuration) {
					return false;
				}
			}
		}
		return true;
	}

	private static int countVisibleSections(Connection2 con) {
		int count = 0;
		for (int i = 0; i < con.getSectionCount(); i++)
			if (isVisibleSection(con, i))
				count++;
		return count;
	}

	/**
	 * Returns the time at the start or the end of a section, using the alternative time if the connection is an alternative and such a time is set
	 * @param con connection containing the section
	 * @param index index of the section 0 <= index < con.getSectionCount()
	 * @param at true for the start of the section, false for its end
	 */
	public static int getSectionLength(Connection2 con, int index, boolean at) {
		ConSection sec = con.getSection(index);
		ProductInfo pi = at ? sec.getDeparture() : sec.getArrival();
		int len = -1;
		if (con.getAlternativeType() == TalnolorDataTypes.Alternatives.IS_ALTERNATIVE)
			len = at ? pi.getAlternativeDepartureTime() : pi.getAlternativeArrivalTime();
		// A negative alternative time counts as unset, so the planned time is used;
		// non-alternative connections always get the planned time.
		if (len < 0) len = at ? pi.getDepartureTime() : pi.getArrivalTime();
		return len;
	}

	/**
	 * Offset in minutes between the time getSectionLength picks and the planned time at the
	 * section's start (jFromTrf true) or end; a missing section contributes 0.
	 */
	private static int getBoundaryOverhead(Connection2 con, int index, boolean jFromTrf) {
		ConSection sec = con.getSection(index);
		if (sec == null) return 0;
		int prodDur = jFromTrf ? sec.getDeparture().getDepartureTime() : sec.getArrival().getArrivalTime();
		return ConnectionUtil.minuteDifference(getSectionLength(con, index, jFromTrf), prodDur);
	}

	/**
	 * Planned duration minus the start offset plus the end offset: with duration 30, start offset
	 * 2 and end offset 5, this gives 30 - 2 + 5 = 33.
	 */
	public static int computeTotalOverhead(Connection2 con) {
		return ConnectionUtil.fromTimeNumber(con.getDuration()) -
				getBoundaryOverhead(con, 0, true) +
				getBoundaryOverhead(con, con.getSectionCount() - 1, false);
	}

	/**
	 * Applies the same correction as computeTotalOverhead to one section's own duration and its
	 * own boundaries.
	 */
	public static int computeSectionOverhead(Connection2 con, int index) {
		return ConnectionUtil.fromTimeNumber(con.getSection(index).getDuration()) -
				getBoundaryOverhead(con, index, true) +
				getBoundaryOverhead(con, index, false);
	}

	public static int computeGapWidth(Connection2 con, int index) {
		// The last section has no following gap, so it and any larger index give 0.
		if (index >= con.getSectionCount() - 1) return 0;
		return ConnectionUtil.minuteDifference(
				getSectionLength(con, index + 1, true),
				getSectionLength(con, index, false));
	}
}
