package de.talnolor.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Computes display widths of route sections by a best-first search over section candidates.
 */
public class RouteSectionSolver {
	/**
	 * Section data to calculate the display widths for.
	 */
	final RouteSectionData sections;

	/**
	 * Penalties that are applied to candidates during the search.
	 */
	final RouteDiagramPenalties penalties;

	/**
	 * Minimum section width to use when calculating section widths.
	 */
	int minSectionWidth;

	/**
	 * Total duration of all sections (at least 1).
	 */
	int totalDuration;

	/**
	 * Indicates whether the sum of minimum section widths is larger than the total width. If this is the case, no valid diagram can be drawn and thus, an even distribution must be used.
	 */
	boolean widthExceeded;

	/**
	 * Index of the closest (according to duration) preceding section.
	 */
	int[] previousSection;

	/**
	 * Index of the closest (according to duration) subsequent section.
	 */
	int[] nextSection;

	/**
	 * Sorted set of candidates.
	 */
	SectionCandidate[] candidates;

	/**
	 * Priority queue with badness of search node determining priority.
	 */
	private PriorityQueue<SearchNode> queue;

	/**
	 * Number of candidates added to the queue.
	 */
	private int examinedCount;

	/**
	 * Best-choice path, indexed by section.
	 */
	private SearchNode[] bestPath;

	/**
	 * @param sectionData Section data to compute the widths for.
	 * @param penalties Penalties to be applied during the search.
	 */
	public RouteSectionSolver(RouteSectionData sectionData, RouteDiagramPenalties penalties) {
		this.sections = sectionData;
		this.penalties = penalties;
	}

	/**
	 * Calculate optimal section widths for available time series.
	 */
	public int[] computeWidths() {
		SearchNode goal;

		// This order is required. initParameters sets minSectionWidth and widthExceeded, which
		// buildCandidates and effectiveMinWidth read. linkNeighbors must fill the neighbor arrays
		// before any SearchNode computes neighborPenalty.
		initParameters();
		buildCandidates();
		linkNeighbors();
		bestPath = null;

		if ( ! widthExceeded) {
			initQueue();

			goal = new SearchNode(this);
			// Best-first search: the first node taken from the queue with no unused sections is
			// the result. If the queue runs dry because every child overshot the remaining width,
			// null is returned.
			while ( ! goal.unusedSections.isEmpty()) {
				expand(goal);
				if (queue.isEmpty()) return null;
				goal = queue.remove();
			}

			// Conversion to arrays indexed by section

			bestPath = new SearchNode[sections.getSectionCount()];
			int[]        widths = new int[sections.getSectionCount()];

			// The start node has candidateIndex -1, so the walk stops there. A complete path holds
			// each section exactly once.
			while (goal.candidateIndex >= 0) {
				bestPath[goal.sectionIndex] = goal;
				widths[goal.sectionIndex]   = goal.width;
				goal = goal.parent;
			}

			return widths;
		} else return distributeEvenly();
	}

	/**
	 * Distributes the total width evenly over all sections.
	 * 
	 * @return The section widths
	 */
	private int[] distributeEvenly() {
		int count = sections.getSectionCount();
		int[] widths = new int[count];

		// At least one section is required. The last section gets at least its effective minimum,
		// and the rest share what remains from the back. Example: total 100, 3 sections, last
		// minimum 40 gives 40, then 60/2 = 30, then 30/1 = 30.
		widths[count - 1] = Math.max(effectiveMinWidth(count - 1), sections.getTotalWidth() / count);
		int remainder = sections.getTotalWidth();

		for (int i = count - 2; i >= 0; i--) {
			remainder -= widths[i + 1];
			widths[i] = remainder / (i + 1);
		}

		return widths;
	}

	/**
	 * Creates the set of (proportional) candidate sections, ordered by width.
	 */
	private void buildCandidates() {
		List<SectionCandidate> candidateList = new ArrayList<SectionCandidate>();
		boolean extendable;

		for (int s = 0; s < sections.getSectionCount(); s++) {

			// Only the last section can be extendable here, and only when its own minimum exceeds
			// minSectionWidth.
			extendable = ((s == (sections.getSectionCount() - 1)) && sections.getMinWidth(s) > minSectionWidth);

			// When widths are exceeded, non-extendable sections get a candidate at
			// minSectionWidth. A section whose own minimum is larger also gets a candidate at that
			// minimum.
			if (widthExceeded) {
				if (!extendable) {
					candidateList.add(new SectionCandidate(this, s, sections.getDuration(s), minSectionWidth, false));
				}

				if (sections.getMinWidth(s) > minSectionWidth) {
					candidateList.add(new SectionCandidate(this, s, sections.getDuration(s), sections.getMinWidth(s), !extendable));
				}
			}

			else {
				// Each section gets a candidate at its effective minimum. If its label is wider,
				// it also gets an extendable candidate at the label width.
				candidateList.add(new SectionCandidate(this, s, sections.getDuration(s), effectiveMinWidth(s), false));

				if (sections.getLabelWidth(s) > effectiveMinWidth(s)) {
					candidateList.add(new SectionCandidate(this, s, sections.getDuration(s), sections.getLabelWidth(s), true));
				}
				else if ((sections.getMinWidth(s) == 0) && (sections.getLabelWidth(s) > minSectionWidth)) {
					candidateList.add(new SectionCandidate(this, s, sections.getDuration(s), sections.getLabelWidth(s), true));
				}
			}
		}

		// expand only scans candidates after the parent's index, so it depends on this sorted
		// order.
		Collections.sort(candidateList, new CandidateComparator(this));
		candidates = candidateList.toArray(new SectionCandidate[candidateList.size()]);
	}

	/**
	 * Determines the closest preceding and subsequent sections according to duration.
	 */
	private void linkNeighbors() {
		List<Integer> sectionIndices = new ArrayList<Integer>();

		for (int s = 0; s < sections.getSectionCount(); s++)
			sectionIndices.add(s);
		Collections.sort(sectionIndices, new SectionIndexComparator(this));

		previousSection = new int[sections.getSectionCount()];
		Arrays.fill(previousSection, -1                  );
		nextSection     = new int[sections.getSectionCount()];
		Arrays.fill(nextSection,     -1                  );
		// Links neighbors in duration order. Example: durations [5, 20, 10] sort to indices [0, 2,
		// 1], giving previousSection [-1, 2, 0] and nextSection [2, -1, 1].
		for (int i = 0; i < sectionIndices.size() - 1; i++) {
			previousSection[sectionIndices.get(i + 1)] = sectionIndices.get(i);
			nextSection    [sectionIndices.get(i)]     = sectionIndices.get(i + 1);
		}
	}

	/**
	 * Compares two ratios a / b and c / d by cross-multiplication.
	 * 
	 * @return Whether a / b > c / d.
	 */
	final boolean exceedsRatio(int a, int b, int c, int d) {

		// If both denominators are zero, the numerators are compared.

		if ((b == 0) && (d == 0)) return (a > c);
		else                      return (a * d) > (b * c);
	}

	/**
	 * Determines minimum section width, and obtains the total remaining duration, and whether the total amount of space must be distributed from the start.
	 */
	private void initParameters() {

		// If the minimum section widths do not fit, the minimum section width is reduced.

		int lastIndex = sections.getSectionCount() - 1;
		minSectionWidth = sections.getMinSectionWidth();
		// The reduction keeps the last section's effective minimum and splits the rest equally.
		// Example: total 100, 4 sections, minimum 30, last minimum 40 gives (100 - 40) / 3 = 20.
		if (minSectionWidth * sections.getSectionCount() > sections.getTotalWidth()) minSectionWidth = (sections.getTotalWidth() - effectiveMinWidth(lastIndex)) / (sections.getSectionCount() - 1);
		// Clamped to 1 because proportionPenalty divides by totalDuration.
		totalDuration = Math.max(sections.getTotalDuration(), 1);

		int totalMinWidth = 0;
		for (int s = 0; s < sections.getSectionCount(); s++)
			totalMinWidth += effectiveMinWidth(s);
		// Computed after the reduction, using each section's own minimum where it has one.
		widthExceeded = totalMinWidth > sections.getTotalWidth();
	}

	/**
	 * Initializes the queue for the section selection.
	 */
	private void initQueue() {
		// The section count is only an initial capacity; the queue grows as needed.
		queue = new PriorityQueue<SearchNode>(sections.getSectionCount(), new SearchNodeComparator(this));
	    examinedCount = 0;
	}

	/**
	 * Expands a search node, adding a child for each possible section candidate.
	 */
	private void expand(SearchNode parent) {

		// If the remaining width per remaining duration exceeds the ratio of a candidate,
		// the section gets its proportional width and no further candidates are tried.

		boolean proportional;
		int width;

		// Starting after the parent's candidate index makes each combination appear in one order
		// only. Candidates of sections already on the path are skipped.
		for (int i = parent.candidateIndex + 1; i < candidates.length; i++) {
			if ( ! parent.unusedSections.get(candidates[i].sectionIndex)) continue;
			// Example: 120 remaining width over 60 minutes against a candidate of 30 over 20 gives
			// 2400 > 1800. That is proportional, so the width is 20 * 120 / 60 = 40.
			proportional = parent.remainingDuration > 0 && exceedsRatio(parent.remainingWidth, parent.remainingDuration, candidates[i].width, candidates[i].duration);
			width        = (proportional? (sections.getDuration(candidates[i].sectionIndex) * parent.remainingWidth) / parent.remainingDuration : candidates[i].width);
			SearchNode child = new SearchNode(this, parent, i, width);
			// Children that overshoot the remaining width are dropped. examinedCount counts only
			// queued children.
			if (child.remainingWidth >= 0) {
				queue.add(child);
		        examinedCount++;
			}
			// A proportional choice ends the scan. Otherwise later candidates are tried only while
			// the current one is extendable.
			if (proportional) break;
			if ( ! candidates[i].extendable) break;
		}
	}

	/**
	 * @param sectionIndex Index of section.
	 * @return Minimum width without overlap.
	 */
	int effectiveMinWidth(int sectionIndex) {
		int minWidth = sections.getMinWidth(sectionIndex);
		// A minimum of zero or less means no own minimum.
		return (minWidth <= 0? minSectionWidth : minWidth);
	}

	/**
	 * String description of obtained answer, describing why each section is as large as it is.
	 */
	public String describeStatistics() {
		// bestPath is set only by a successful search. After an even distribution or a failed
		// search it is null.
		if (bestPath == null) return "=====\nStatistics not available.";

		StringBuilder statisticsBuilder = new StringBuilder();
		statisticsBuilder.append("=====\n");

		SearchNode node;
		statisticsBuilder.append(sections.getSectionCount()).append("section(s), total duration: ").append(totalDuration).append("min, total width: ").append(sections.getTotalWidth()).append(", min section width: ").append(sections.getMinSectionWidth()).append(", ").append(examinedCount).append(" candidate(s) examined");

		// Slightly ugly calculation of global penalty.

		int badness;
		int nonProportionalPenalty = 0;
		for (int i = 0; i < bestPath.length; i++) {
			node = bestPath[i];
			// This is the increase over the parent, so the last-chosen node's value also contains
			// the global penalty.
			badness = node.badness - (node.parent == null? 0 : node.parent.badness);
			statisticsBuilder.append("\n---\n(").append(i).append(") DU ").append(sections.getDuration(i)).append(", OW ").append(sections.getDuration(i) * sections.getTotalWidth() / totalDuration).append(", CW ").append(node.width).append(", IW ").append(sections.getMinWidth(i)).append(", LW ").append(sections.getLabelWidth(i));
			statisticsBuilder.append("\n    Badness: ").append(badness).append(", OP ").append(node.tooNarrowPenalty()).append(", NLP ").append(node.labelPenalty()).append(", NMP ").append(node.neighborPenalty()).append(", NPP ").append(node.nonProportionalPenalty());
			nonProportionalPenalty += node.globalNonProportionalPenalty();
		}
		statisticsBuilder.append("\n---\nGlobal NPP ").append(nonProportionalPenalty);

		return statisticsBuilder.toString();
	}
}
