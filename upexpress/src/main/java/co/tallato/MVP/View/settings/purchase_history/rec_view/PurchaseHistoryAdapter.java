/*
 * Lists past purchases, one row per Receipt, and opens a receipt's detail fragment when its row is
 * tapped. Receipts arrive through setReceipts, which appends to the adapter's own list; clear
 * empties that list and refreshes the view. onBindViewHolder fills in the date and time, the
 * reference number and the total, attaches the click handler, and builds spoken descriptions for
 * the reference number and for the whole row.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.settings.purchase_history.ReceiptFragment;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Receipt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PurchaseHistoryAdapter extends RecyclerView.Adapter<PassesViewHolder> {


    /**
     * Starts empty and is never replaced, only appended to or cleared.
     */
    private ArrayList<Receipt> receipts = new ArrayList<>();
    /**
     * An optional fragment reused for every tap; when it is null, each tap builds a new
     * ReceiptFragment.
     */
    private Fragment receiptFragment;

    public PurchaseHistoryAdapter() {
    }

    @Override
    public PassesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(App.getActivity())
                .inflate(R.layout.purchase_history_item, parent, false);

        return new PassesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PassesViewHolder holder, int position) {

        final Receipt receipt = receipts.get(position);
        Date purchasedTime = receipt.getTimePurchased().getTime();

        // The time pattern follows the device clock setting, so 14:05 shows as 14:05 or, in an
        // English locale, as 02:05 PM.
        SimpleDateFormat localTime = DateFormat.is24HourFormat(App.getContext()) ?
                new SimpleDateFormat("HH:mm", Locale.getDefault()) :
                new SimpleDateFormat("hh:mm a", Locale.getDefault());

        // The date text from the app-wide format and the time text are joined with one space.
        holder.timePurchased.setText(new StringBuilder().append(App.getSimpleDateFormat().format(purchasedTime)).append(" ").append(localTime.format(purchasedTime)).toString());
        holder.refNumber.setText(receipt.getReferenceNumber());
        holder.receiptTotal.setText(Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before it is shown, the shared fragment gets fresh arguments holding the tapped
                // receipt under the "receipt" key; both paths push onto the back stack in
                // R.id.container.
                if (receiptFragment != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("receipt", receipt);
                    receiptFragment.setArguments(bundle);
                    MasterActivity.switchFragmentsWithBackStack(R.id.container, receiptFragment, true);
                } else {
                    MasterActivity.switchFragmentsWithBackStack(R.id.container, ReceiptFragment.newInstance(receipt), true);
                }
            }
        });

        String orderNumberFormat = App.getActivity().getString(R.string.order_number_is);
        // Spells the reference out for screen readers: a space goes after each character but the
        // last, then hyphens and zeros become words, so A1-0 becomes "A 1 dash zero".
        String refNumber = receipt.getReferenceNumber().replaceAll(".(?!$)", "$0 ").replace("-", "dash").replace("0", "zero");
        String finalOrderNumber = String.format(orderNumberFormat, refNumber);
        holder.refNumber.setContentDescription(finalOrderNumber);

        if("Union Pearson Express".equals("York")) {
            holder.linearLayoutPurchaseHistoryItem.setContentDescription(finalOrderNumber + " Purchased on" + holder.timePurchased.getText().toString() + "Total: is" + holder.receiptTotal.getText().toString().replace("$", "").replace("CAD", "Canadian Dollars"));
        } else if("Union Pearson Express".equals("Union Pearson Express")) {
            holder.linearLayoutPurchaseHistoryItem.setContentDescription(Utils.getAccessibilityTextCAD(finalOrderNumber +" Purchased on" + holder.timePurchased.getText().toString() + "Total: is" + holder.receiptTotal.getText().toString()));
        } else {
            holder.linearLayoutPurchaseHistoryItem.setContentDescription(finalOrderNumber + " Purchased on" + holder.timePurchased.getText().toString() + "Total: is" + holder.receiptTotal.getText().toString());
        }
    }

    @Override
    public int getItemCount() {
        return receipts != null ? receipts.size() : 0;
    }

    /**
     * Appends rather than replaces and does not notify, so the caller must call a notify method
     * afterwards for new rows to appear.
     */
    public void setReceipts(ArrayList<Receipt> receiptsToAdd) {
        receipts.addAll(receiptsToAdd);
    }

    public void setReceiptFragment(Fragment receiptFragment) {
        this.receiptFragment = receiptFragment;
    }

    /**
     * Unlike setReceipts, this refreshes the list itself.
     */
    public void clear() {
        receipts.clear();
        notifyDataSetChanged();
    }
}
