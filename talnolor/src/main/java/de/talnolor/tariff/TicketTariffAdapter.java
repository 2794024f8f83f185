/*
 * Click handler whose openUrl passes the app environment and the tapped tariff's ticket link to
 * TicketResult.finishWithServiceLevel.
 */
package de.talnolor.tariff;

import de.talnolor.app.AppEnvironment;
import de.talnolor.ticket.TicketResult;

public class TicketTariffAdapter extends TariffClickHandler {

    public TicketTariffAdapter(AppEnvironment app) {
        super(app);
    }

    @Override
    protected void openUrl(TariffItem tariff) {
        TicketResult.finishWithServiceLevel(app, tariff.getTicketLink());
    }

}
