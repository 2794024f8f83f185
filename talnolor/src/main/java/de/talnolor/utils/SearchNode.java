package de.talnolor.utils;

import java.util.BitSet;

/**
 * Search node for the RouteSectionSolver class.
 */
class SearchNode {
	/**
	 * Associated solver class.
	 */
	final RouteSectionSolver solver;

	/**
	 * Maximum badness value, used for infinite penalties and on overflow.
	 */
	private final int maxValue = Integer.MAX_VALUE;

	/**
	 * Index of section corresponding to this node.
	 */
	public final int sectionIndex;

	/**
	 * Index of candidate that this node corresponds to.
	 */
	final int candidateIndex;

	/**
	 * Reference to parent node.
	 */
	final SearchNode parent;

	/**
	 * Badness of the best-choice path from this node to the start.
	 */
	int badness;

	/**
	 * Sections not contained on the path to the root node, i.e. sections that still need to be considered in subsequent candidate choices.
	 */
	BitSet unusedSections;

	/**
	 * Remaining duration after the choice of this section.
	 */
	int remainingDuration;

	/**
	 * Remaining width after the choice and width of this section.
	 */
	int remainingWidth;

	/**
	 * Width for the selected position.
	 */
	int width;

	/**
	 * Creates a start node.
	 * 
	 * @param s Reference to associated solver class.
	 */
	SearchNode(RouteSectionSolver s) {
		this.solver = s;
		sectionIndex = candidateIndex = -1;
		parent = null;
		badness = 0;
		// Uses the raw total duration, which may be 0, rather than solver.totalDuration. The
		// remainingDuration > 0 checks guard that case.
		remainingDuration = s.sections.getTotalDuration();
		remainingWidth    = s.sections.getTotalWidth();
		unusedSections    = new BitSet(s.sections.getSectionCount());
		// Sets bits 0 to count - 1, marking every section unused.
		unusedSections.set(0, s.sections.getSectionCount());
	}

	/**
	 * Creates a search node, computing the badness.
	 * 
	 * @param solver Reference to associated solver class.
	 * @param parent Predecessor with one candidate less.
	 * @param candidateIndex Index of candidate.
	 * @param width Width for current position.
	 */
	SearchNode(RouteSectionSolver solver, SearchNode parent, int candidateIndex, int width) {
		this.solver = solver;
		this.parent = parent;
		this.candidateIndex = candidateIndex;
		sectionIndex = solver.candidates[candidateIndex].sectionIndex;
		this.width   = width;
		// Cloned because sibling nodes share one parent; editing the parent's set would corrupt
		// the siblings.
		unusedSections = (BitSet) this.parent.unusedSections.clone();
		unusedSections.clear(sectionIndex);
		remainingDuration = this.parent.remainingDuration - solver.sections.getDuration(sectionIndex);
		remainingWidth    = this.parent.remainingWidth    - width;

		calculateBadness();
	}

	/**
	 * Computes badness and assigns the value to the corresponding field.
	 */
	private void calculateBadness() {
		badness = (parent == null? 0 : parent.badness);

		addBadness(tooNarrowPenalty());
		addBadness(labelPenalty());
		addBadness(neighborPenalty());
		addBadness(nonProportionalPenalty());
		// The global term applies only once every section is placed.
		if (unusedSections.isEmpty()) addBadness(globalNonProportionalPenalty());
	}

	/**
	 * Obtains penalty if the width is below the minimum width of the section.
	 */
	final int tooNarrowPenalty() {
		return (width < solver.effectiveMinWidth(sectionIndex)? solver.penalties.getOverlapPenalty() : 0);
	}

	/**
	 * Obtains penalty if the label does not fit in the section width.
	 */
	final int labelPenalty() {
		// No label penalty is charged while widthExceeded is set.
		return (solver.widthExceeded || width >= solver.sections.getLabelWidth(sectionIndex)? 0 : solver.penalties.getNoLabelPenalty());
	}

	/**
	 * Obtains penalty for preceding and subsequent section.
	 */
	final int neighborPenalty() {
		int result = 0;
        // A zero factor skips the ancestor walks entirely.
        if (solver.penalties.getNonMonotonicPenalty() == 0) return result;

        if (solver.previousSection[sectionIndex] >= 0) result += pairPenalty(solver.previousSection[sectionIndex]);
        if (solver.nextSection    [sectionIndex] >= 0) result += pairPenalty(solver.nextSection    [sectionIndex]);
		return result;
	}

	/**
	 * Obtains penalty for sequential sections.
	 */
	private int pairPenalty(int other) {
		int result = 0;
		// Equal durations add nothing. A neighbor not yet placed adds nothing either, so each pair
		// is charged once, when its second section is placed.
		if ((solver.sections.getDuration(sectionIndex) == solver.sections.getDuration(other)) || unusedSections.get(other)) return result;

        // A penalty is added if the widths of the two sections are ordered
        // differently from their durations.

		SearchNode ancestor = parent;
		while ((ancestor != null) && (ancestor.sectionIndex != other)) ancestor = ancestor.parent;
		if (ancestor == null) return result;
		boolean smaller = (solver.sections.getDuration(other) < solver.sections.getDuration(sectionIndex));
		if (    (smaller && (ancestor.width <= width))
				|| ( ! smaller && (ancestor.width >= width))) return result;
		// Width per minute is compared, with zero durations clamped to 1. Example: width 30 over
		// 20 (1.5) against a shorter ancestor at 40 over 10 (4.0) with factor 100 gives
		// (2.5/1.5)^2 * 100 = 277.
		result = (smaller? ratioPenalty((float) width / Math.max(solver.sections.getDuration(sectionIndex), 1), (float) ancestor.width / Math.max(solver.sections.getDuration(ancestor.sectionIndex), 1), solver.penalties.getNonMonotonicPenalty())
				             : ratioPenalty((float) ancestor.width / Math.max(solver.sections.getDuration(ancestor.sectionIndex), 1), (float) width / Math.max(solver.sections.getDuration(sectionIndex), 1), solver.penalties.getNonMonotonicPenalty()));
		return result;
	}

	/**
	 * If the current section is chosen, this method determines the penalty imposed by the ratio between the width and duration of this section.
	 */
	final int nonProportionalPenalty() {
		return proportionPenalty(solver.sections.getDuration(sectionIndex), width, solver.penalties.getNonProportionalPenalty());
	}

	/**
	 * Proportionality penalty for the remaining duration and width, imposed once all sections are chosen.
	 */
	final int globalNonProportionalPenalty() {
		return (remainingDuration <= 0? 0 : proportionPenalty(remainingDuration, remainingWidth, solver.penalties.getGlobalNonProportionalPenalty()));
	}

	/**
	 * @param sectionDuration Total duration of a section.
	 * @param sectionWidth Chosen width of the same section.
	 * @param factor Factor by which the penalty is multiplied.
	 * @return Penalty for the deviation from the proportional width.
	 */
	private int proportionPenalty(int sectionDuration, int sectionWidth, int factor) {
		// The target width is total width * duration / total duration, at least minSectionWidth.
		// Both ratioPenalty calls together penalize being too wide and too narrow. Example: 300
		// width, 60 of 120 minutes gives 150, and width 100 with factor 10 gives 2.
		int area = Math.max(solver.minSectionWidth, solver.sections.getTotalWidth() * sectionDuration / solver.totalDuration);
		return ratioPenalty((float) area, (float) sectionWidth, factor) + ratioPenalty((float) sectionWidth, (float) area, factor);
	}

	/**
	 * Obtains the penalty associated to the deviation of the actual ratio from the optimal ratio.
	 * 
	 * @param densityReal Actual density (A / D).
	 * @param densityOptimum Optimal density.
	 * @param factor Multiplication factor for deviation of the values.
	 * @return Result of the penalty function.
	 */
	private int ratioPenalty(float densityReal, float densityOptimum, int factor) {
		if (densityReal >= densityOptimum) return 0;
		// A zero real density counts as infinitely bad.
		if (densityReal == 0) return maxValue;
		float relative = (densityOptimum - densityReal) / densityReal;
		// Java's float-to-int cast clamps huge results to Integer.MAX_VALUE.
		return (int) (relative * relative * factor);
	}

	/**
	 * Adds a penalty, checking that the integer bounds do not exceed. If overflow occurs, the value is set to its maximum.
	 */
	private void addBadness(int value) {
		// Saturating add: for example, a badness of MAX - 5 plus 10 stays at MAX.
		badness = (maxValue - value >= badness? badness + value : maxValue);
	}
}
