/*
 * Holds one split-payment row's views (card icon, card type, last four digits, seek bar and
 * editable total) and binds them with ButterKnife in the constructor, so SplitPaymentAdapter reads
 * them as plain fields.
 */
package co.tallato.upexpress.MVP.View.split_payment.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.upexpress.R;

public class ViewHolder extends RecyclerView.ViewHolder{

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

    public ViewHolder(View itemView) {
        super(itemView);
        // The fields are filled here, before the adapter's first bind uses them.
        ButterKnife.bind(this, itemView);
    }
}
