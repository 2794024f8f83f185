package de.talnolor.utils;

import java.util.Comparator;

/**
 * Orders search nodes by badness, the best first.
 */
class SearchNodeComparator implements Comparator<SearchNode>
{
	/**
	 * Section solver the nodes belong to.
	 */
	final RouteSectionSolver solver;

	SearchNodeComparator(RouteSectionSolver solver)
	{
		this.solver = solver;
	}

	@Override
	public int compare(SearchNode first, SearchNode second)
	{
		return Integer.compare(first.badness, second.badness);
	}
}
