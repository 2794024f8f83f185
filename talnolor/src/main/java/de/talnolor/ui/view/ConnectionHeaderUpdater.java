/*
 * Refreshes a ConnectionHeaderView from the header's own getters whenever it runs. The price,
 * duration and changes container is shown only when at least one of those three views is visible.
 */
package de.talnolor.ui.view;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

/**
 * Copies the header's current values into its text views, then starts the header's update step.
 */
class ConnectionHeaderUpdater implements Runnable {
    final ConnectionHeaderView header;

    ConnectionHeaderUpdater(ConnectionHeaderView header) {
        this.header = header;
    }

    /**
     * Values are read from the header when run() executes, not when the updater is created, so a
     * posted run shows the header's state at that moment.
     */
    @Override
    public void run() {
        ViewUtils.setText(header.startDescriptionText, header.getStartDescription());
        ViewUtils.setLabeledText(header.startText, header.getStartName(), header.getStartLabel());
        ViewUtils.setText(header.targetDescriptionText, header.getTargetDescription());
        ViewUtils.setLabeledText(header.targetText, header.getTargetName(), header.getTargetLabel());
        ViewUtils.setText(header.dateText, header.getStartTimeText());
        ViewUtils.setText(header.durationText, header.getDuration());
        ViewUtils.setText(header.changesText, header.getChanges());
        ViewUtils.setText(header.priceText, header.getPriceText());

        // hide container if nothing is in it
        boolean empty = (header.priceText == null || header.priceText.getVisibility() != View.VISIBLE)
                && (header.durationText == null || header.durationText.getVisibility() != View.VISIBLE)
                && (header.changesText == null || header.changesText.getVisibility() != View.VISIBLE);
        // A null view counts as not visible, so the container is hidden when all three views are
        // missing or hidden. Visibility is read only after the texts above are set.
        ViewUtils.setVisible(header.findViewById(R.id.conn_header_ext_info_container), !empty);

        // Runs only after all texts are set.
        header.postStartUpdate();
    }
}
