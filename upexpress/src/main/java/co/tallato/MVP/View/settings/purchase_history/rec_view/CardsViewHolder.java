/*
 * Holds the four TextViews of one card-payment row, found by id once when the holder is built so
 * that binding a row needs no lookups.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class CardsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.receiptLastFourOfCard)
    TextView receiptLastFourOfCard;
    @BindView(R.id.cardTypeUsed)
    TextView cardTypeUsed;
    @BindView(R.id.cardTotal)
    TextView cardTotal;
    @BindView(R.id.stars)
    TextView stars;

    public CardsViewHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind fills the annotated fields, which stay package-private so the binding
        // class can assign them.
        ButterKnife.bind(this, itemView);
    }
}
