package de.talnolor.ui.view;

import android.view.View;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A tap on a sort mode stores it as the chosen one, re-marks the toggles and tells the listener.
 */
class SortModeClickListener implements View.OnClickListener {
    final SortModeViewHolder holder;
    private final TalnolorDataTypes.ConnectionSortMode sortMode;

    SortModeClickListener(SortModeViewHolder holder, TalnolorDataTypes.ConnectionSortMode sortMode) {
        this.holder = holder;
        this.sortMode = sortMode;
    }

    @Override
    public void onClick(View view) {
        ConnectionSortModeAdapter adapter = holder.adapter;
        if (adapter.getSelectedSortMode() == sortMode) {
            return;
        }
        adapter.settings.setConnectionSortMode(sortMode);
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onSortModeChanged(sortMode);
        }
    }
}
