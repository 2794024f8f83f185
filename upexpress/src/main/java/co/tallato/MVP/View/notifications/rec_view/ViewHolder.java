/*
 * Holds one notification row for a RecyclerView: the constructor binds the title and body text
 * views from the row's layout so an adapter can fill them without looking them up again.
 */
package co.tallato.MVP.View.notifications.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.notificationTitle) TextView notificationTitle;
    @BindView(R.id.notificationBody) TextView notificationBody;

    public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
