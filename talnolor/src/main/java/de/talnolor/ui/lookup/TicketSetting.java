/*
 * Setting item backed by the ticket provider from TicketHelper. It is available only when a
 * provider exists and reports itself enabled.
 */
package de.talnolor.ui.lookup;

import de.talnolor.ticket.TicketHelper;
import de.talnolor.ticket2.TicketShop;

class TicketSetting implements SettingItem {
    final SettingsScreen2 settings;
    TicketShop ticketAccount;

    TicketSetting(SettingsScreen2 settings) {
        this.settings = settings;
        ticketAccount = TicketHelper.getTicketProvider(settings.talnolorContext.getApp());
    }

    @Override
    public boolean isAvailable() {
        return ticketAccount == null ? false : ticketAccount.isEnabled();
    }

    @Override
    public String getSummary() {
        // A null summary is handed as is to the button's setSummaryText when the item is bound.
        return null;
    }

    @Override
    public void edit(SettingChangeCallback updater) {
        if(ticketAccount == null) {

        }
    }
}
