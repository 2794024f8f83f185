/*
 * Shows the payments made for one receipt, one row per Payment. RecyclerView calls
 * onCreateViewHolder to inflate receipt_card_item into a CardsViewHolder, then onBindViewHolder,
 * which takes the payment at that position and passes it to setPaymentInfo to fill the row. The
 * adapter keeps the list reference given to its constructor rather than a copy.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.R;
import co.tallato.sdk.Payment;

import java.util.ArrayList;

public class CardsPaidWithAdapter extends RecyclerView.Adapter<CardsViewHolder> {

    private String TAG = "CardsPaidWithAdapter";
    /**
     * May be null, in which case getItemCount reports no rows and no bind happens.
     */
    private ArrayList<Payment> payments;

    public CardsPaidWithAdapter(ArrayList<Payment> payments) {
        this.payments = payments;
    }

    @Override
    public CardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(App.getContext())
                .inflate(R.layout.receipt_card_item, parent, false);

        return new CardsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CardsViewHolder holder, int position) {
        Payment payment = payments.get(position);
        setPaymentInfo(holder, payment);
    }

    private void setPaymentInfo(CardsViewHolder holder, Payment payment) {
        Log.e(TAG, "setPaymentInfo: Card Type : " + payment.getCardType());
        holder.cardTypeUsed.setText(payment.getCardType());
        // The display total, built with the configured currency symbol and code, is also the input
        // for the content description set below.
        holder.cardTotal.setText(Utils.changePennyToDollar(payment.getAmount(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
        // Accessibility text depends on the build's instance name
        if("Union Pearson Express".equals("York")) {
            holder.cardTotal.setContentDescription(holder.cardTotal.getText().toString().replace("$", "").replace("CAD", "Canadian Dollars"));
        } else if("Union Pearson Express".equals("Union Pearson Express")){
            holder.cardTotal.setContentDescription(Utils.getAccessibilityTextCAD(holder.cardTotal.getText().toString()));
        } else {
            holder.cardTotal.setContentDescription(holder.cardTotal.getText().toString());
        }

        if("Union Pearson Express".equals("Union Pearson Express")) {
            // The last-four text is the ending_in string followed by the digits, each preceded by
            // a space, and the stars view is hidden.
            holder.receiptLastFourOfCard.setText(" " + App.getActivity().getString(R.string.ending_in) + " " + payment.getCardLastFour());
            holder.stars.setVisibility(View.GONE);
        } else {
            holder.receiptLastFourOfCard.setText(payment.getCardLastFour());
        }

        // An exact match on "PAYPAL" hides both the stars and the last-four views; getCardType()
        // must be non-null here or equals throws.
        if(payment.getCardType().equals("PAYPAL")) {
            holder.stars.setVisibility(View.GONE);
            holder.receiptLastFourOfCard.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return payments != null ? payments.size() : 0;
    }
}
