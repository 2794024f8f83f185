/*
 * Holds the views of one payment-card row for a RecyclerView so an adapter can fill them without
 * looking them up again.
 */
package co.tallato.MVP.View.settings.payment_methods.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cardImage)
    ImageView cardImage;

    @BindView(R.id.cardTitle)
    TextView cardTitle;

    @BindView(R.id.cardBody)
    TextView cardBody;

    @BindView(R.id.ll_swipe_del)
    LinearLayout linearLayoutSwipeDel;

    public ViewHolder(View itemView) {
        super(itemView);
        // Binding in the constructor sets the image, title, body and swipe-delete fields before
        // any adapter code can read them.
        ButterKnife.bind(this, itemView);
    }
}
