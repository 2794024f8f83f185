package de.talnolor.utils;

/**
 * A possible width of one section for the RouteSectionSolver.
 */
class SectionCandidate {
	/**
	 * Associated solver class.
	 */
	final RouteSectionSolver solver;

	/**
	 * Index of the section.
	 */
	final int sectionIndex;

	/**
	 * Duration of the section.
	 */
	final int duration;

	/**
	 * Width of the section for this candidate.
	 */
	final int width;

	/**
	 * Whether a wider candidate of the same section may be tried after this one.
	 */
	final boolean extendable;

	SectionCandidate(RouteSectionSolver solver, int sectionIndex, int duration, int width, boolean extendable) {
		this.solver = solver;
		this.sectionIndex = sectionIndex;
		this.duration = duration;
		this.width = width;
		this.extendable = extendable;
	}
}
