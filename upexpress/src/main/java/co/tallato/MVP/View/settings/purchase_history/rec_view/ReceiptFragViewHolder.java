/*
 * Holds the views of one ticket row on a receipt: the title and subtype, the direction, the use-by
 * date row, the price, the discount with its label, and a more-options image. ButterKnife.bind in
 * the constructor fills the package-private fields by id, so renaming a field means changing
 * ReceiptFragViewHolder_ViewBinding too.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class ReceiptFragViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ticketTitle)
    TextView ticketTitle;
    @BindView(R.id.ticketDirection)
    TextView ticketDirection;
    @BindView(R.id.ticketUseByDate)
    TextView ticketUseByDate;
    @BindView(R.id.ticketPrice)
    TextView ticketPrice;
    @BindView(R.id.ticketMoreImg)
    ImageView ticketMoreImg;
    @BindView(R.id.ticketSubType)
    TextView ticketSubType;
    @BindView(R.id.discount)
    TextView discount;
    @BindView(R.id.discountlabel)
    TextView discountlabel;
    @BindView(R.id.date_ll)
    LinearLayout date_ll;

    public ReceiptFragViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
