package de.talnolor.ui.stationtable.view;

import android.view.View;

/**
 * Download and update of the station board's data for use without network: both load the board
 * from the server again.
 */
class ButtonClickListener implements View.OnClickListener {
    final StationTableResultFragment owner;

    ButtonClickListener(StationTableResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.getRefreshableRequest() != null && !owner.getRefreshableRequest().isLoading()) {
            owner.refreshOnline();
        }
    }
}
