package de.talnolor.maps.flyout;

import android.view.View;

/**
 * A View.OnClickListener implementation for the close button in {@link TrainFlyout}'s button bar.
 */
class CloseClickListener implements View.OnClickListener {

    /**
     * The train flyout this listener is bound to.
     */
    final TrainFlyout flyout;

    /**
     * Creates a new CloseClickListener for the given train flyout.
     *
     * @param flyout The train flyout this CloseClickListener belongs to.
     */
    CloseClickListener(TrainFlyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void onClick(View v) {
        // Clearing the map screen's flyout closes this one. The cast fixes the parameter type of
        // the null argument.
        flyout.mapScreen.setFlyout((Flyout) null);
    }
}
