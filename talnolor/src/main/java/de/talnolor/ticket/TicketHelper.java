/*
 * Ticket shop lookup used by the tariff code; the provider lookup returns null for any activity.
 */
package de.talnolor.ticket;

import android.app.Activity;

import de.talnolor.ticket2.TicketShop;

public class TicketHelper {
    public static TicketShop getTicketProvider(Activity wrapper) {
        return null;
    }

    public static String getDefaultServiceLevel() {
        return "";
    }
}
