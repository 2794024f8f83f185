/*
 * Turns a connection's tariff data into a TariffOverview by walking it set by set and variant by
 * variant, converting each entry to a TariffItem and grouping the items by set. Entries flagged
 * for the overview are kept in both modes; other entries are kept only when the build is not
 * detailed. Flags recorded during the walk, together with two config switches, decide which notes
 * and quick action the overview gets.
 */
package de.talnolor.tariff;

import android.content.Context;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.ConnectionTariffs;
import de.talnolor.data.TariffTicketInfo;
import de.talnolor.ticket.TicketHelper;
import de.talnolor.ticket2.TicketShop;
import de.talnolor.ticket2.TicketSystem;
import de.talnolor.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Building the tariff overview data structures which are passed to the specific adapters
 */
public class TariffListBuilder {

    public TariffOverview buildOverview(AppEnvironment app,
                                        ConnectionTariffs connectionTariffs,
                                        boolean detailed) {

        TicketShop ticketProvider = TicketHelper.getTicketProvider(app.getApp());

        List<TariffGroupItem> tariffGroups = new ArrayList<>();
        boolean hasEntriesInOverview = false;
        boolean hasEntriesNotInOverview = false;
        boolean hasNoTariffEntries = true;

        // A null or empty connectionTariffs gives an overview with no groups and both entry flags
        // false, while the no-tariff flag stays true.
        if (connectionTariffs != null && connectionTariffs.getSetCount() != 0) {
            for (int i = 0; i < connectionTariffs.getSetCount() ; i++) {
                List<TariffItem> tariffs = new ArrayList<>();

                // Counts are taken by index and lookups by id: each loop index becomes a set id,
                // then a variant id, then an entry id before that id is used.
                int set = connectionTariffs.getSetId(i);

                Hashtable<String, String> setRemarks = connectionTariffs.getSetInfo(set);

                for (int j = 0; j < connectionTariffs.getVariantCount(set); j++) {

                    int variant = connectionTariffs.getVariantId(set, j);

                    for (int k = 0; k < connectionTariffs.getEntryCount(variant); k++) {

                        int entry = connectionTariffs.getEntryId(variant, k);
                        // An entry is shown in the overview when its info has ShowInOverview with
                        // any value other than "false"; a missing key counts as hidden.
                        Hashtable tariffAdditionalInfo = connectionTariffs.getEntryInfo(entry);

                        // show in overview
                        if (tariffAdditionalInfo.containsKey("ShowInOverview") &&
                                !(tariffAdditionalInfo.get("ShowInOverview").equals("false"))) {

                            hasEntriesInOverview = true;
                            tariffs.add(createEntry(app.getContext(), connectionTariffs, ticketProvider, entry, tariffAdditionalInfo, detailed));
                        }
                        // hide in overview
                        else {
                            hasEntriesNotInOverview = true;
                            // A detailed build drops hidden entries, and a non-detailed build
                            // keeps them, so the non-detailed list holds every entry.
                            if (!detailed) {
                                tariffs.add(createEntry(app.getContext(), connectionTariffs, ticketProvider, entry, tariffAdditionalInfo, detailed));
                            }
                        }
                        // This is cleared for every entry seen, including one dropped above, so
                        // the no-tariff note appears only when the data held no entries at all.
                        hasNoTariffEntries = false;
                    }
                }

                String setName = setRemarks.get("SetName");
                String setRemarkName = setRemarks.get("Remark");

                // A set whose entries were all dropped adds no group, so no group ever holds an
                // empty list.
                if (!tariffs.isEmpty()) {
                    tariffGroups.add(new TariffGroupItem(setName, setRemarkName, tariffs));
                }
            }
        }

        // The no-tariff note defaults to off and the quick action defaults to on; the quick action
        // also needs at least one group.
        boolean showNoTariffNote = hasNoTariffEntries && AppConfig.getInstance().getBoolean("DETAILS_TARIFF_NOTE_NO_TARIFF", false);
        boolean showQuickAction = !tariffGroups.isEmpty() && AppConfig.getInstance().getBoolean("DETAILS_TARIFF_QUICK_ACTION_SHOW", true);
        return new TariffOverview(tariffGroups, hasEntriesInOverview, showQuickAction, hasEntriesNotInOverview, showNoTariffNote);
    }

    /**
     * Creates the Tariff Item including the ticket shop hints which enables the ui to act properly
     * (mobile ticket system used by the app).
     */
    private TariffItem createEntry(Context context,
                                   ConnectionTariffs connectionTariffs,
                                   TicketShop ticketProvider,
                                   int entry,
                                   Hashtable tariffAdditionalInfo,
                                   boolean detailed) {

        // Name of the tariff element
        String entryName = connectionTariffs.getEntryName(entry);

        // The description falls back from desc to Tarifflevel to fareName, and the first non-empty
        // value wins. For example, an empty desc with Tarifflevel A gives A.
        String entryDescription = "";

        if (tariffAdditionalInfo.get("desc") != null) {
            entryDescription = tariffAdditionalInfo.get("desc").toString();
        }
        if (entryDescription.length() == 0 && tariffAdditionalInfo.get("Tarifflevel") != null) {
            entryDescription = tariffAdditionalInfo.get("Tarifflevel").toString();
        }
        if (entryDescription.length() == 0 && tariffAdditionalInfo.get("fareName") != null) {
            entryDescription = tariffAdditionalInfo.get("fareName").toString();
        }

        String entryPrice = PriceFormatter.format(context, connectionTariffs.getEntryPrice(entry), connectionTariffs.getEntryCurrency(entry));

        // If none of the cases below matches, the entry stays TARIFF_WITHOUT_TICKET with no link.
        TariffTicketType ticketType = TariffTicketType.TARIFF_WITHOUT_TICKET;
        String ticketLink = null;
        TariffTicketInfo ticketInfo = connectionTariffs.getEntryTicketInfo(entry);

        // With a non-empty TicketLink, no provider gives a URL entry. A mobile shop provider gives
        // a shop entry with the link if launch returns true, or one without a link if the ticket
        // info reports it is unavailable. The handy-ticket provider gives a library entry with the
        // link only if launch returns true.
        if (tariffAdditionalInfo.containsKey("TicketLink") && tariffAdditionalInfo.get("TicketLink").toString().length() > 0) {
            if (ticketProvider != null) {
                if (ticketProvider.getType().equals(TicketSystem.EOS_MOBILE_SHOP)) {
                    if (ticketProvider.launch(tariffAdditionalInfo.get("TicketLink").toString(), TicketHelper.getDefaultServiceLevel())) {
                        ticketType = TariffTicketType.TARIFF_WITH_EOS_MOBILE_SHOP;
                        ticketLink = tariffAdditionalInfo.get("TicketLink").toString();
                    } else if (ticketInfo != null && !ticketInfo.isAvailable()) {
                        ticketType = TariffTicketType.TARIFF_WITH_EOS_MOBILE_SHOP;
                    }
                } else if (ticketProvider.getType().equals(TicketSystem.HANSECOM_HANDY_TICKET)) {
                    if (ticketProvider.launch(tariffAdditionalInfo.get("TicketLink").toString(), TicketHelper.getDefaultServiceLevel())) {
                        ticketType = TariffTicketType.TARIFF_WITH_HANSE_COM_LIB;
                        ticketLink = tariffAdditionalInfo.get("TicketLink").toString();
                    }
                }
            } else {
                ticketType = TariffTicketType.TARIFF_WITH_URL;
                ticketLink = tariffAdditionalInfo.get("TicketLink").toString();
            }
        } else if (ticketInfo != null && ticketProvider != null && ticketProvider.getType().equals(TicketSystem.EOS_MOBILE_SHOP)) {
            if (!ticketInfo.isAvailable() ||
                    ticketProvider.canHandle(ticketInfo)) {
                ticketType = TariffTicketType.TARIFF_WITH_EOS_MOBILE_SHOP;
            }
        }

        return new TariffItem(entryName, entryDescription, entryPrice, ticketType, ticketLink, ticketInfo);
    }

}
