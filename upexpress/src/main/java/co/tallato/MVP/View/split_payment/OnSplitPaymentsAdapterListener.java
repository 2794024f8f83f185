/*
 * Lets SplitPaymentAdapter report its rows once a seek bar drag ends or an amount is typed.
 */
package co.tallato.MVP.View.split_payment;

import co.tallato.MVP.View.split_payment.rec_view.SplitPaymentDataObject;

import java.util.ArrayList;

public interface OnSplitPaymentsAdapterListener {
    /**
     * rowData is the adapter's own list, with each amount in cents.
     */
    void onPaymentChanged(ArrayList<SplitPaymentDataObject> rowData);
}
