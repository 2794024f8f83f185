/*
 * Forwards every data-set change of the observed adapter to the search activity, which then
 * decides how to show the new results.
 */
package de.talnolor.widget.services;

import android.database.DataSetObserver;

class AdapterChangeObserver extends DataSetObserver {
    final OneFieldSearchWidgetActivity activity;

    AdapterChangeObserver(OneFieldSearchWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        activity.handleResults();
    }
}
