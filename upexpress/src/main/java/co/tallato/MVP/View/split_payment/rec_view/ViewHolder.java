/*
 * Keeps the views of one split-payment row, where a card's details sit next to a seek bar and an
 * editable amount. The adapter can then fill these views and listen to them without repeated
 * lookups.
 */
package co.tallato.MVP.View.split_payment.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_split_payment_row_card)
    ImageView cardIcon;
    @BindView(R.id.sb_payment_on_card)
    SeekBar seekBar;
    @BindView(R.id.tv_split_payment_row_card_type)
    TextView cardType;
    @BindView(R.id.tv_split_payment_row_total)
    EditText rowTotal;
    @BindView(R.id.tv_split_payment_row_card_last4)
    TextView lastFourOfCard;
    @BindView(R.id.tv_currency_symbol)
    TextView tv_currency_symbol;

    public ViewHolder(View itemView) {
        super(itemView);
        // Binding in the constructor sets every field before the adapter first uses the holder.
        ButterKnife.bind(this, itemView);
    }

}
