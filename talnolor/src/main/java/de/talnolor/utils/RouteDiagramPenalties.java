package de.talnolor.utils;

/**
 * Interface for penalties.
 */
public interface RouteDiagramPenalties {

	/**
	 * Penalty that is added if overlap occurs, including limited space.
	 */
	public int getOverlapPenalty();

	/**
	 * Penalty that is added if a section is not wide enough to display text.
	 */
	public int getNoLabelPenalty();

	/**
	 * Penalty that is added if the area of a section is not in the same relation to the area of a neighboring as the duration is.
	 */
	public int getNonMonotonicPenalty();

	/**
	 * Penalty that is added for the difference between the area of a section and its part of the total duration of the journey.
	 */
	public int getNonProportionalPenalty();

	/**
	 * Penalty that is added at the end for the deviation of the remaining width from the remaining duration.
	 */
	public int getGlobalNonProportionalPenalty();
}
