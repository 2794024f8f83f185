/*
 * On click, looks up the ticket shop for the page's activity and hands it the page's connection.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;
import android.widget.Toast;

import de.talnolor.android.R;
import de.talnolor.ticket.TicketHelper;
import de.talnolor.ticket2.TicketShop;

/**
 * Hands the connection to the ticket shop of the app, if it has one.
 */
class BuyTicketClickListener implements View.OnClickListener {
    final ConnectionDetailsPage page;

    BuyTicketClickListener(final ConnectionDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        TicketShop shop = TicketHelper.getTicketProvider(page.getActivity());
        // A null shop, a disabled shop and a false result from execute all end in the same toast.
        // Execute runs only on an enabled shop.
        if (shop == null || !shop.isEnabled() || !shop.execute(page.connection)) {
            Toast.makeText(page.getContext(), R.string.haf_ticket_shop_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
