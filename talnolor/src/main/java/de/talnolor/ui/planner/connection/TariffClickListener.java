/*
 * Opens tariff information for the details page after logging the given tracking event name: a
 * direct URL item takes precedence, and otherwise the full TariffScreen opens with code 7.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.tariff.TariffGroupItem;
import de.talnolor.tariff.TariffItem;
import de.talnolor.tariff.TariffScreen;
import de.talnolor.tariff.TariffTicketType;
import de.talnolor.ticket.TicketResult;
import de.talnolor.tracking.TrackingManager;

class TariffClickListener implements View.OnClickListener {
    final ConnectionDetailsPage planner;
    private String trackingName;

    TariffClickListener(final ConnectionDetailsPage planner, String trackingName) {
        this.planner = planner;
        this.trackingName = trackingName;
    }

    @Override
    public void onClick(View view) {
        TrackingManager.trackEvent(trackingName);

        if (!openTariffOrTicket()) {
            TariffScreen screen = new TariffScreen(planner.talnolorContext, planner, planner.connection, planner.searchRequest);
            planner.talnolorContext.getApp().showScreen(screen, planner, 7);
        }
    }

    /**
     * Scans groups and their items in order and opens only the first TARIFF_WITH_URL item; for
     * example, groups [A: plain] and [B: url1, url2] open url1. Null groups or no URL item return
     * false.
     */
    private boolean openTariffOrTicket() {
        if (planner.tariffResult.getTariffGroups() != null) {
            for (TariffGroupItem group : planner.tariffResult.getTariffGroups()) {
                for (TariffItem item : group.getItems()) {
                    if (item.getType() == TariffTicketType.TARIFF_WITH_URL) {
                        TicketResult.finishWithServiceLevel(planner.talnolorContext, item.getUrl());
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
