/*
 * Holds the views of one purchase-history row: the purchase time, the total, the reference number,
 * and the enclosing LinearLayout that gets the combined accessibility description.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class PassesViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.timePurchased)
    TextView timePurchased;
    @BindView(R.id.receiptTotal)
    TextView receiptTotal;
    @BindView(R.id.refNumber)
    TextView refNumber;
    @BindView(R.id.ll_purchase_history_item)
    LinearLayout linearLayoutPurchaseHistoryItem;

    public PassesViewHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind fills the fields here, so they are usable as soon as the constructor
        // returns.
        ButterKnife.bind(this, itemView);
    }

}
