/*
 * Presents an HCI tariff result through the set, variant and entry interface. Set ids are the
 * fare-set indices, and each valid set has one variant whose id equals the set. Entries are
 * addressed by one packed integer: getEntryId packs set and fare index, and every entry lookup
 * unpacks it with division and remainder before a range-checked read. Out-of-range ids therefore
 * give null, -1 or sparse info rather than exceptions. The server's overview refs are matched
 * against the same indices to flag fares for the overview.
 */
package de.talnolor.data.connection;

import de.talnolor.data.ConnectionTariffs;
import de.talnolor.data.TariffTicketInfo;
import de.talnolor.hci.model.HCIFare;
import de.talnolor.hci.model.HCIFareSet;
import de.talnolor.hci.model.HCITariffRef;
import de.talnolor.hci.model.HCITariffResult;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The fares of a connection. Every fare set of the result is one set with one variant; its
 * entries are the set's fares. Entry ids are set * 1000 + fare index.
 */
public class TariffInfo implements ConnectionTariffs {

	/**
	 * Example: set 2 and fare 7 pack to 2007, and 2007 / 1000 = 2 and 2007 % 1000 = 7 unpack it
	 * again.
	 */
	private static final int SET_FACTOR = 1000;

	private final List<HCIFareSet> fareSets;
	private final List<HCITariffRef> overviewRefs;
	private final String reconstructionContext;

	public TariffInfo(HCITariffResult result, List<HCITariffRef> overviewRefs, String reconstructionContext) {
		// Null inputs are replaced with empty lists, so the loops and size checks below need no
		// null checks.
		this.fareSets = result != null && result.getFareSetL() != null ? result.getFareSetL() : new ArrayList<HCIFareSet>();
		this.overviewRefs = overviewRefs != null ? overviewRefs : new ArrayList<HCITariffRef>();
		this.reconstructionContext = reconstructionContext;
	}

	public String getReconstructionContext() {
		return reconstructionContext;
	}

	/** The fares the server marks for the overview. */
	public List<HCIFare> getOverviewFares() {
		List<HCIFare> fares = new ArrayList<HCIFare>();
		for (HCITariffRef ref : overviewRefs) {
			// Missing indices become -1, which getFare rejects, so such refs are dropped.
			HCIFare fare = getFare(ref.getFareSetX() != null ? ref.getFareSetX() : -1,
					ref.getFareX() != null ? ref.getFareX() : -1);
			if (fare != null) {
				fares.add(fare);
			}
		}
		return fares;
	}

	/** Whether the server marks the entry's fare for the overview. */
	private boolean isInOverview(int entry) {
		for (HCITariffRef ref : overviewRefs) {
			// Example: entry 1003 matches a ref with fareSetX 1 and fareX 3.
			if (ref.getFareSetX() != null && ref.getFareSetX() == entry / SET_FACTOR
					&& ref.getFareX() != null && ref.getFareX() == entry % SET_FACTOR) {
				return true;
			}
		}
		return false;
	}

	private HCIFare getFare(int set, int fare) {
		// Returns null for a set or fare outside the lists, or for a set without a fare list.
		if (set < 0 || set >= fareSets.size() || fareSets.get(set).getFareL() == null
				|| fare < 0 || fare >= fareSets.get(set).getFareL().size()) {
			return null;
		}
		return fareSets.get(set).getFareL().get(fare);
	}

	private HCIFare getFare(int entry) {
		return getFare(entry / SET_FACTOR, entry % SET_FACTOR);
	}

	@Override
	public int getSetCount() {
		return fareSets.size();
	}

	@Override
	public int getSetId(int index) {
		return index;
	}

	@Override
	public Hashtable<String, String> getSetInfo(int set) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		if (set >= 0 && set < fareSets.size() && fareSets.get(set).getDesc() != null) {
			// Only the key SetName is ever filled, and only when the set has a description.
			info.put("SetName", fareSets.get(set).getDesc());
		}
		return info;
	}

	@Override
	public int getVariantCount(int set) {
		// One variant for each valid set, none otherwise.
		return set >= 0 && set < fareSets.size() ? 1 : 0;
	}

	@Override
	public int getVariantId(int set, int index) {
		return set;
	}

	@Override
	public int getEntryCount(int category) {
		if (category < 0 || category >= fareSets.size() || fareSets.get(category).getFareL() == null) {
			return 0;
		}
		return fareSets.get(category).getFareL().size();
	}

	@Override
	public int getEntryId(int category, int index) {
		// No range check here; validity is checked when the id is used.
		return category * SET_FACTOR + index;
	}

	@Override
	public String getEntryName(int entry) {
		HCIFare fare = getFare(entry);
		return fare != null ? fare.getName() : null;
	}

	@Override
	public Hashtable<String, String> getEntryInfo(int entry) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		HCIFare fare = getFare(entry);
		if (fare != null && fare.getDesc() != null) {
			info.put("desc", fare.getDesc());
		}
		// ShowInOverview is always present as "true" or "false", even for an unknown entry.
		info.put("ShowInOverview", String.valueOf(isInOverview(entry)));
		return info;
	}

	@Override
	public int getEntryPrice(int entry) {
		HCIFare fare = getFare(entry);
		// Returns -1 when the fare or its price is missing.
		return fare != null && fare.getPrice() != null ? fare.getPrice() : -1;
	}

	@Override
	public String getEntryCurrency(int entry) {
		HCIFare fare = getFare(entry);
		return fare != null ? fare.getCur() : null;
	}

	@Override
	public TariffTicketInfo getEntryTicketInfo(int entry) {
		HCIFare fare = getFare(entry);
		// A ticket is available only when the fare has a non-empty ticket list.
		return new TicketInfo(fare != null && fare.getTicketL() != null && !fare.getTicketL().isEmpty());
	}

	static class TicketInfo implements TariffTicketInfo {

		private final boolean available;

		TicketInfo(boolean available) {
			this.available = available;
		}

		@Override
		public boolean isAvailable() {
			return available;
		}
	}
}
