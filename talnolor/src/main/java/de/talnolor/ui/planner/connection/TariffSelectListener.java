/*
 * Opens a TariffScreen for a connection the overview requests tariffs for, with the overview as
 * both parent and return screen.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.data.Connection2;
import de.talnolor.tariff.TariffScreen;
import de.talnolor.ui.tariff.TariffRequestListener;

class TariffSelectListener implements TariffRequestListener {
    final ConnectionOverviewScreen parent;

    TariffSelectListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onTariffRequested(Connection2 con) {
        // Passes the overview's request data, whereas the details page passes a checksum.
        TariffScreen scr = new TariffScreen(parent.talnolorContext, parent, con, parent.connectionRequestData);
        // Uses the same value 7 that the overview's click listeners pass when opening details.
        parent.talnolorContext.getApp().showScreen(scr, parent, 7);
    }
}
