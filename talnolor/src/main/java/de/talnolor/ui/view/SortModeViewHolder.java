/*
 * Binds one sort mode to a label: picks the mode's string, marks the active mode through the
 * selected state, and installs a click listener carrying this holder and the mode.
 */
package de.talnolor.ui.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;

/**
 * Viewholder for a single sort mode.
 */
public class SortModeViewHolder extends RecyclerView.ViewHolder {

    final ConnectionSortModeAdapter adapter;
    private TextView sortModeLabel;

    public SortModeViewHolder(ConnectionSortModeAdapter adapter, TextView textView) {
        super(textView);
        this.adapter = adapter;
        this.sortModeLabel = textView;
    }

    public void bind(final TalnolorDataTypes.ConnectionSortMode sortMode, boolean isActive) {
        // A mode without a case leaves the label's current text unchanged.
        switch (sortMode) {
            case TIME:
                sortModeLabel.setText(R.string.haf_conn_sortmode_time);
                break;
            case DURATION:
                sortModeLabel.setText(R.string.haf_conn_sortmode_duration);
                break;
            case PRICE:
                sortModeLabel.setText(R.string.haf_conn_sortmode_price);
                break;
            case COMFORT:
                sortModeLabel.setText(R.string.haf_conn_sortmode_comfort);
                break;
            case USEABLE_TIME:
                sortModeLabel.setText(R.string.haf_conn_sortmode_useable_time);
                break;
        }

        sortModeLabel.setSelected(isActive);
        // A new listener is set on every bind because the holder is rebound to other modes as the
        // list recycles it.
        sortModeLabel.setOnClickListener(new SortModeClickListener(this, sortMode));
    }
}
