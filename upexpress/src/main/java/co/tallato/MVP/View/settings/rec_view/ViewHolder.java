/*
 * Keeps the icon and label views of one settings list row, so a RecyclerView adapter can fill them
 * without looking them up again.
 */
package co.tallato.MVP.View.settings.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.settingsItemIcon)
    ImageView settingsItemIcon;
    @BindView(R.id.settingsItemText)
    TextView settingsItemText;

    public ViewHolder(View itemView) {
        super(itemView);
        // Fills both annotated fields from the row layout; they stay null until this runs.
        ButterKnife.bind(this, itemView);
    }

}
