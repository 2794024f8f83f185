package de.talnolor.data;

import java.util.Hashtable;

/**
 * The tariffs of a connection: sets, their variants (categories) and the entries of each.
 */
public interface ConnectionTariffs {

	int getSetCount();

	int getSetId(int index);

	Hashtable<String, String> getSetInfo(int set);

	int getVariantCount(int set);

	int getVariantId(int set, int index);

	int getEntryCount(int category);

	int getEntryId(int category, int index);

	String getEntryName(int entry);

	Hashtable<String, String> getEntryInfo(int entry);

	/** Price in cents, -1 when unknown. */
	int getEntryPrice(int entry);

	String getEntryCurrency(int entry);

	TariffTicketInfo getEntryTicketInfo(int entry);
}
