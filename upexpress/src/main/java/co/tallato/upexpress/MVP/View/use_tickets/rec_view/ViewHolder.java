/*
 * Holds the trip title view for each row; ButterKnife fills tripTitle from the item view after the
 * superclass constructor has stored it.
 */
package co.tallato.upexpress.MVP.View.use_tickets.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.upexpress.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tripTitle)
    TextView tripTitle;

    public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
