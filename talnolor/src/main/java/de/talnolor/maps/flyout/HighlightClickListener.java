package de.talnolor.maps.flyout;

import android.view.View;

/**
 * A View.OnClickListener implementation for the highlight button in {@link TrainFlyout}'s button bar.
 */
class HighlightClickListener implements View.OnClickListener {

    /**
     * The train flyout this listener is bound to.
     */
    final TrainFlyout flyout;

    /**
     * Creates a new HighlightClickListener for the given train flyout.
     *
     * @param flyout The train flyout this HighlightClickListener belongs to.
     */
    HighlightClickListener(TrainFlyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void onClick(View v) {
        // Route loading and toggling live in TrainFlyout.toggleRoute, which also sets this
        // button's selected state and description.
        flyout.toggleRoute(v);
    }
}
