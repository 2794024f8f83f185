/*
 * Holds one row of a ticket storage list. It binds the title, description, expiration and icon
 * views from the row layout at construction, so an adapter can fill them directly.
 */
package co.tallato.MVP.View.ticket_storage.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class TicketStorageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ticketStorageItem_title)
    TextView title;
    @BindView(R.id.ticketStorageItem_description)
    TextView description;
    @BindView(R.id.ticketStorageItem_expiration)
    TextView expiration;
    @BindView(R.id.ticketStorageItem_icon)
    ImageView icon;

    public TicketStorageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
