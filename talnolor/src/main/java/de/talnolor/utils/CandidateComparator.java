package de.talnolor.utils;

import java.util.Comparator;

/**
 * Orders candidates by their ratio of width to duration, the smallest first, then by width.
 */
class CandidateComparator implements Comparator<SectionCandidate>
{
	/**
	 * Section solver comparing the candidates.
	 */
	final RouteSectionSolver solver;

	CandidateComparator(RouteSectionSolver solver)
	{
		this.solver = solver;
	}

	@Override
	public int compare(SectionCandidate first, SectionCandidate second)
	{
		if (solver.exceedsRatio(first.width, first.duration, second.width, second.duration)) return 1;
		if (solver.exceedsRatio(second.width, second.duration, first.width, first.duration)) return -1;
		return first.width - second.width;
	}
}
