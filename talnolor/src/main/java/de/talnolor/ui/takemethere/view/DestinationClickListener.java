/*
 * Ties one destination to its tile: a tap passes the tapped view and the item fixed at
 * construction to TakeMeThereView.onDestinationClicked.
 */
package de.talnolor.ui.takemethere.view;

import android.view.View;

import de.talnolor.data.takemethere.TakeMeThereItem;

class DestinationClickListener implements View.OnClickListener {
    final TakeMeThereView view;
    final TakeMeThereItem item;

    DestinationClickListener(TakeMeThereView view, TakeMeThereItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        view.onDestinationClicked(v, item);
    }
}
