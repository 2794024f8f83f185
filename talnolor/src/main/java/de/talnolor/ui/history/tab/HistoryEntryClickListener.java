package de.talnolor.ui.history.tab;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a tap on an entry to the tab's click callback.
 */
class HistoryEntryClickListener implements AdapterView.OnItemClickListener {
    final HistoryTab tab;

    HistoryEntryClickListener(HistoryTab tab) {
        this.tab = tab;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (tab.clickCallback != null) {
            tab.clickCallback.onItemClick(parent, view, position);
        }
    }
}
