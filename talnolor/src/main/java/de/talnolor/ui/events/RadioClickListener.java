package de.talnolor.ui.events;

import android.view.View;

/**
 * A tap on a category of the vertical filter closes the filter; the selection itself reaches the
 * bar through the radio group.
 */
class RadioClickListener implements View.OnClickListener {
    final EventFilterBar filterBar;

    RadioClickListener(EventFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void onClick(View view) {
        if (filterBar.categoryListener != null) {
            filterBar.categoryListener.hideFilter();
        }
    }
}
