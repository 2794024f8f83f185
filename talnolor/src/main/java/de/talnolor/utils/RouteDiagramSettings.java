/*
 * Holds the route diagram's penalty weights and full-width flag in one lazily created shared
 * instance, loading each value from AppConfig with a built-in default when it is constructed. It
 * serves as the RouteDiagramPenalties that a RouteSectionSolver reads, and the setters change that
 * shared instance, so later readers see the new values.
 */
package de.talnolor.utils;

import de.talnolor.app.AppConfig;

/**
 * Settings for Route-Diagram
 * Uses singleton pattern for easier access.
 * Following values are initialized
 *      - penalties
 *      - widthStrategy
 */
public class RouteDiagramSettings implements RouteDiagramPenalties {
	/**
	 * Stays null until the first getInstance call builds the object.
	 */
	private static RouteDiagramSettings instance = null;

	// penalties
	private int overlapPenalty;
	private int noLabelPenalty;
	private int nonMonotonicPenalty;
	private int nonProportionalPenalty;
	private int globalNonProportionalPenalty;

	// width strategy
	private boolean useFullWidth;

	// private constructor according to singleton pattern
	private RouteDiagramSettings() {
		// Values are read from AppConfig only here. The overlap and missing-label penalties
		// default to 1000, the non-monotonic one to 100, and both proportionality ones to 10.
		overlapPenalty = AppConfig.getInstance().getInt("ROUTE_DIAGRAM_OVERLAP_PENALTY", 1000);
		noLabelPenalty = AppConfig.getInstance().getInt("ROUTE_DIAGRAM_NO_LABEL_PENALTY", 1000);
		nonMonotonicPenalty = AppConfig.getInstance().getInt("ROUTE_DIAGRAM_NON_MONOTONIC_PENALTY", 100);
		nonProportionalPenalty = AppConfig.getInstance().getInt("ROUTE_DIAGRAM_NON_PROPORTIONAL_PENALTY", 10);
		globalNonProportionalPenalty = AppConfig.getInstance().getInt("ROUTE_DIAGRAM_GLOBAL_NON_PROPORTIONAL_PENALTY", 10);
		useFullWidth = AppConfig.getInstance().getBoolean("ROUTE_DIAGRAM_USE_FULL_WIDTH", false);
	}

	/**
	 * @return the singular instance of this class
	 */
	public static RouteDiagramSettings getInstance(){
		// The first call creates the instance; every later call returns that same object, so the
		// config is not read again.
		if(instance == null)
			instance = new RouteDiagramSettings();

		return instance;
	}

	@Override
	public int getOverlapPenalty() {
		return overlapPenalty;
	}
	@Override
	public int getNoLabelPenalty() {
		return noLabelPenalty;
	}
	@Override
	public int getNonMonotonicPenalty() {
		return nonMonotonicPenalty;
	}
	@Override
	public int getNonProportionalPenalty() {
		return nonProportionalPenalty;
	}
	@Override
	public int getGlobalNonProportionalPenalty() {
		return globalNonProportionalPenalty;
	}

	/**
	 * Setters overwrite the shared values, which affects every caller that obtains this instance
	 * afterwards.
	 */
	public void setOverlapPenalty(int overlapPenalty){
		this.overlapPenalty = overlapPenalty;
	}
	public void setNoLabelPenalty(int noLabelPenalty){
		this.noLabelPenalty = noLabelPenalty;
	}
	public void setNonMonotonicPenalty(int nonMonotonicPenalty){
		this.nonMonotonicPenalty = nonMonotonicPenalty;
	}
	public void setNonProportionalPenalty(int nonProportionalPenalty){
		this.nonProportionalPenalty = nonProportionalPenalty;
	}
	public void setGlobalNonProportionalPenalty(int globalNonProportionalPenalty){
		this.globalNonProportionalPenalty = globalNonProportionalPenalty;
	}

	public boolean isUseFullWidth() {
		return useFullWidth;
	}
	public void setUseFullWidth(boolean useFullWidth) {
		this.useFullWidth = useFullWidth;
	}
}
