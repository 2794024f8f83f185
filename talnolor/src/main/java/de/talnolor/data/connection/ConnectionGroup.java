/*
 * Builds one server connection group of a trip search result and keeps, per scoring, the
 * connections it refers to as ranked items. The constructor resolves each score's connection
 * indices against the result's outbound connection list and wraps each one in a Connection built
 * from that result. merge then folds a further page of the same group into this one and re-sorts
 * the combined scorings by rank, highest first. Callers read the scorings through getSortGroups as
 * SortGroups.
 */
package de.talnolor.data.connection;

import de.talnolor.data.ConnectionItem;
import de.talnolor.data.GroupProvider;
import de.talnolor.data.SortGroup;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIConnectionScore;
import de.talnolor.hci.model.HCIConnectionScoreGroup;
import de.talnolor.hci.model.HCIConnectionScoring;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A server-side connection group of a trip search: for every scoring (sort mode) the scored
 * connections, best first.
 */
public class ConnectionGroup implements GroupProvider {

	private final String groupKey;
	private final String name;
	/**
	 * One entry per server scoring, in server order; a scoring without scores is still added, so
	 * its sort mode shows with no items, and merge may append scorings of other pages.
	 */
	private final List<Scoring> scorings = new ArrayList<Scoring>();

	public ConnectionGroup(HCIServiceResult_GenericTripSearch result, int index) {
		HCIConnectionScoreGroup group = result.getOutConGrpL().get(index);
		this.groupKey = group.getGrpid();
		this.name = group.getName();
		if (group.getConScoringL() != null) {
			for (HCIConnectionScoring scoring : group.getConScoringL()) {
				Scoring sortGroup = new Scoring(toSortMode(scoring.getType()));
				if (scoring.getConScoreL() != null) {
					for (HCIConnectionScore score : scoring.getConScoreL()) {
						if (score.getConRefL() == null) {
							continue;
						}
						// Every connection reference of a score becomes its own item carrying that
						// score as rank, so one score listing three connections adds three items
						// of equal rank; a null score counts as 0.
						for (Integer conX : score.getConRefL()) {
							List<HCIConnection> outConL = result.getOutConL();
							// Null, negative or out-of-range references are skipped instead of
							// failing; items keep server order here and are only sorted by rank in
							// merge.
							if (conX != null && conX >= 0 && outConL != null && conX < outConL.size()) {
								sortGroup.items.add(new ConnectionItem(new Connection(result, conX),
										score.getScore() != null ? score.getScore() : 0));
							}
						}
					}
				}
				scorings.add(sortGroup);
			}
		}
	}

	/**
	 * Maps the scoring type by case-insensitive prefix: a type "durShort" becomes "DURSHORT" and
	 * maps to DURATION. Null and unknown types fall back to TIME.
	 */
	private static TalnolorDataTypes.ConnectionSortMode toSortMode(String type) {
		if (type == null) {
			return TalnolorDataTypes.ConnectionSortMode.TIME;
		}
		String t = type.toUpperCase(Locale.ROOT);
		if (t.startsWith("DUR")) {
			return TalnolorDataTypes.ConnectionSortMode.DURATION;
		} else if (t.startsWith("PRICE") || t.startsWith("FARE")) {
			return TalnolorDataTypes.ConnectionSortMode.PRICE;
		} else if (t.startsWith("CHG") || t.startsWith("COMFORT") || t.startsWith("TRANSFER")) {
			return TalnolorDataTypes.ConnectionSortMode.COMFORT;
		} else if (t.startsWith("USE")) {
			return TalnolorDataTypes.ConnectionSortMode.USEABLE_TIME;
		}
		return TalnolorDataTypes.ConnectionSortMode.TIME;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public String getName() {
		return name;
	}

	/** Takes over the connections of another page of the same group. */
	public void merge(ConnectionGroup other) {
		for (Scoring otherScoring : other.scorings) {
			// Matches scorings by sort mode; if this group held several with the same mode, the
			// last one wins.
			Scoring own = null;
			for (Scoring scoring : scorings) {
				if (scoring.mode == otherScoring.mode) {
					own = scoring;
				}
			}
			if (own == null) {
				// A mode this group lacks takes over the other page's Scoring object as is, so
				// both groups share it.
				scorings.add(otherScoring);
			} else {
				own.items.addAll(otherScoring.items);
				// Sorting after every append keeps each scoring best first across pages;
				// Collections.sort is stable, so equal ranks keep their page order.
				Collections.sort(own.items, new RankComparator());
			}
		}
	}

	@Override
	public String getId() {
		return groupKey;
	}

	@Override
	public Iterable<SortGroup> getSortGroups() {
		// Returns a fresh list, so changing it leaves this group's scorings untouched, though the
		// Scoring objects and their item lists are the live ones.
		return new ArrayList<SortGroup>(scorings);
	}

	static class Scoring implements SortGroup {

		final TalnolorDataTypes.ConnectionSortMode mode;
		final List<ConnectionItem> items = new ArrayList<ConnectionItem>();

		Scoring(TalnolorDataTypes.ConnectionSortMode mode) {
			this.mode = mode;
		}

		@Override
		public TalnolorDataTypes.ConnectionSortMode getSortMode() {
			return mode;
		}

		@Override
		public Iterable<ConnectionItem> getItems() {
			return items;
		}
	}

	/** Higher scores first. */
	static class RankComparator implements Comparator<ConnectionItem> {

		@Override
		public int compare(ConnectionItem lhs, ConnectionItem rhs) {
			// Descending by rank: lhs 5 and rhs 8 give 3, a positive result, so rhs sorts first.
			return rhs.getRank() - lhs.getRank();
		}
	}
}
