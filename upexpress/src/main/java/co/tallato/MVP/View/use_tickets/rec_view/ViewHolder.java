/*
 * Holds the views of one activation-cart row for ActivateTicketsAdapter. Its constructor fills the
 * annotated fields through ButterKnife.bind, which does the work in the matching
 * ViewHolder_ViewBinding.
 */
package co.tallato.MVP.View.use_tickets.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ticketTitle)
    TextView ticketTitle;
    @BindView(R.id.ticketDirection)
    TextView ticketDirection;
    @BindView(R.id.ticketUseByDate)
    TextView ticketuseByDate;
    @BindView(R.id.ticketCount)
    TextView ticketCount;
    @BindView(R.id.ticketImgViewHolder)
    LinearLayout ticketImgViewHolder;
    @BindView(R.id.ticketImgView)
    ImageView ticketImgView;
    @BindView(R.id.llUseTicketItem)
    LinearLayout linearLayoutUseTicketItem;

    public ViewHolder(View itemView) {
        super(itemView);
        // Runs after super so that itemView is set. Every bound id must exist in the row layout,
        // or binding throws.
        ButterKnife.bind(this, itemView);
    }
}
