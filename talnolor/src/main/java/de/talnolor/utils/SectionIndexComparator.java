package de.talnolor.utils;

import java.util.Comparator;

/**
 * Compares two section indices according to the durations of the sections, then according to their label widths.
 */
class SectionIndexComparator implements Comparator<Integer>
{
	/**
	 * Section solver comparing sections.
	 */
	final RouteSectionSolver solver;

	/**
	 * Creates a comparator, associating it to a solver.
	 */
	SectionIndexComparator(RouteSectionSolver solver)
	{
		this.solver = solver;
	}

	@Override
	public int compare(Integer first, Integer second)
	{
		// First compare duration, then label width.
		int result = solver.sections.getDuration(first) - solver.sections.getDuration(second);
		// Sections of equal duration are ordered by label width. Example: durations 10 and 10 with
		// labels 40 and 25 give a positive result. Subtraction assumes values far from int limits.
		if (result == 0) result = solver.sections.getLabelWidth(first) - solver.sections.getLabelWidth(second);
		return result;
	}
}
