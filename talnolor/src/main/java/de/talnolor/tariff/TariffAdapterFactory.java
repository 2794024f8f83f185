/*
 * Picks the adapter for a tariff overview from a visibility flag and two settings, and wires a
 * fresh click handler into it. A visible overview, or a hidden one with the header setting on,
 * gets a grouped adapter; any other hidden overview gets a flat list.
 */
package de.talnolor.tariff;

import android.support.annotation.NonNull;

import de.talnolor.app.AppEnvironment;
import de.talnolor.app.SettingsBase;

import java.util.List;

/**
 * Selects the current tariff adapter depending on the configuration (showing the header).
 */
public class TariffAdapterFactory {

    @NonNull
    public static TariffBaseAdapter createOverview(AppEnvironment app, List<TariffGroupItem> tariffs, boolean showPriceDetails, boolean isHidden) {

        boolean expandableGroups = false;

        // Only a visible overview reads the expandable setting, so a hidden overview keeps false.
        if (!isHidden && SettingsBase.getInstance().getBoolean("TARIFF_OVERVIEW_EXPANDABLE_GROUPS", expandableGroups)) {
            expandableGroups = true;
        }

        // Example: isHidden true with the header setting on gives a grouped adapter whose groups
        // cannot expand.
        if (!isHidden || SettingsBase.getInstance().getBoolean("DETAILS_TARIFF_HEADER_SHOW", false)) {
            return new TariffGroupAdapter(app.getContext(), tariffs, showPriceDetails, createClickHandler(app), expandableGroups);
        }
        else {
            return new TariffListAdapter(app.getContext(), tariffs, showPriceDetails, createClickHandler(app));
        }
    }

    @NonNull
    public static TariffClickHandler createClickHandler(AppEnvironment app) {
        return new TicketTariffAdapter(app);
    }
}
