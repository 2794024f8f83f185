/*
 * Adapts a shared receipt fragment for this app. On resume it sets a SelectTripsScreen as the
 * ticket-use screen, runs the parent's resume and then hides the main activity's center image.
 * Once the view exists, it builds an accessibility message from the receipt's reference number and
 * announces it.
 */
package co.tallato.upexpress.MVP.View.settings.purchase_history;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import co.tallato.App;
import co.tallato.MVP.View.settings.purchase_history.ReceiptFragment;
import co.tallato.upexpress.MVP.View.use_tickets.SelectTripsScreen;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

public class ReceiptFragmentScreen extends ReceiptFragment {

    private String orderNumber;
    private String description;
    private String setContentDescription;

    private View thisScreen;
    private Context context;

    @Override
    public void onResume() {
        // Set before super.onResume() so that anything the parent does while resuming already sees
        // this screen.
        super.setUseTicketScreen(new SelectTripsScreen());
        super.onResume();
        MainActivity.hideCenterImage();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // receipt is an inherited field, and it is read only after super.onViewCreated has run.
        orderNumber = receipt.getReferenceNumber();

        context = App.getContext();
        thisScreen = view;
        description = context.getString(R.string.accessibility_receipt_descriptor);
        // The descriptor string is used as a format pattern, with the order's reference number as
        // its only argument.
        setContentDescription = String.format(description, orderNumber);
        thisScreen.announceForAccessibility(setContentDescription);
    }
}
