package de.talnolor.data;

import java.util.List;

/**
 * A connection (trip) from a departure to an arrival stop, made of sections. Times and
 * durations are HHMM.
 */
public interface Connection2 extends Message3 {

	ProductInfo getDepartureStop();

	ProductInfo getArrivalStop();

	/** Day of the departure. */
	DateTime getDate();

	int getDuration();

	int getUsableTime();

	int getTransferTime();

	int getChangeCount();

	int getSectionCount();

	ConSection getSection(int index);

	Label getValidity();

	/** CO2 emission, -1 when unknown. */
	double getCo2();

	String getConnectionId();

	TalnolorDataTypes.ConnectionGisType getGisType();

	boolean isPartial();

	String getReconstructionContext();

	int getBadSectionIndex();

	TalnolorDataTypes.ProblemState getProblemState();

	TalnolorDataTypes.Alternatives getAlternatives();

	TalnolorDataTypes.ChangeRating getChangeRating();

	TalnolorDataTypes.SubscriptionState getSubscriptionState();

	ConnectionTariffs getTariffInfo();

	int getIndex();

	boolean showsArsLink();

	boolean isPreferred();

	ConnectionContext getContext();

	TalnolorDataTypes.ReservationState getReservationState();

	/** The sections followed by the departure and the arrival stop. */
	List<? extends Message3> getAllSections();

	String getChecksum();

	String getAnyDayChecksum();

	TalnolorDataTypes.ConnectionErrorType getErrorType();

	default ProductInfo getDeparture() {
		return getDepartureStop();
	}

	default ProductInfo getArrival() {
		return getArrivalStop();
	}

	default ProductInfo getFirstStop() {
		return getDepartureStop();
	}

	default ProductInfo getLastStop() {
		return getArrivalStop();
	}

	default ProductInfo getStartStop() {
		return getDepartureStop();
	}

	default ProductInfo getDepartureInfo() {
		return getDepartureStop();
	}

	default ProductInfo getArrivalInfo() {
		return getArrivalStop();
	}

	default ProductInfo getProductInfo() {
		return getDepartureStop();
	}

	default ConSection getSection(Integer index) {
		return getSection(index.intValue());
	}

	default int getDepartureTime() {
		return getDepartureStop().getDepartureTime();
	}

	default DateTime getDateTime() {
		return getDate();
	}

	default DateTime getBaseDate() {
		return getDate();
	}

	default DateTime getTimeInfo() {
		return getDate();
	}

	default DateTime getDateInfo() {
		return getDate();
	}

	default Label getLabel() {
		return getValidity();
	}

	default Label getOperatingDays() {
		return getValidity();
	}

	default TalnolorDataTypes.Alternatives getAlternativeType() {
		return getAlternatives();
	}

	/** Lower is more comfortable: each change counts. */
	default int getComfort() {
		return getChangeCount();
	}

	default String getId() {
		return getConnectionId();
	}

	default String getName() {
		String from = getDepartureStop() != null && getDepartureStop().getLocation() != null ? getDepartureStop().getLocation().getName() : "";
		String to = getArrivalStop() != null && getArrivalStop().getLocation() != null ? getArrivalStop().getLocation().getName() : "";
		return from + " - " + to;
	}

	/** Key under which the connection and its alerts are stored. */
	default String getKey() {
		return getChecksum();
	}

	/** Key that does not depend on the day. */
	default String getSecondaryKey() {
		return getAnyDayChecksum();
	}

	/** Key of the return version of this connection. */
	default String getReturnKey() {
		return getKey() != null ? getKey() + "#return" : null;
	}

	default String getReconstructionKey() {
		return getReconstructionContext();
	}

	/** The packed request that rebuilds this connection: its reconstruction key (as in a conrec link). */
	default String getPackedRequest() {
		return getReconstructionKey();
	}

	/** Id of the server subscription of this connection, if it was stored with it. */
	default String getSubscriptionId() {
		return null;
	}

	default ConnectionTariffs getTariff() {
		return getTariffInfo();
	}

	default ConnectionTariffs getTariffs() {
		return getTariffInfo();
	}

	/** The lowest price of all tariff entries, null without tariff. */
	default Integer getPrice() {
		ConnectionTariffs t = getTariffInfo();
		Integer lowest = null;
		if (t == null) {
			return null;
		}
		for (int s = 0; s < t.getSetCount(); s++) {
			int set = t.getSetId(s);
			for (int v = 0; v < t.getVariantCount(set); v++) {
				int category = t.getVariantId(set, v);
				for (int e = 0; e < t.getEntryCount(category); e++) {
					int price = t.getEntryPrice(t.getEntryId(category, e));
					if (price >= 0 && (lowest == null || price < lowest)) {
						lowest = price;
					}
				}
			}
		}
		return lowest;
	}
}
