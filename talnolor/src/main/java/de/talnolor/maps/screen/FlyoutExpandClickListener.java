package de.talnolor.maps.screen;

import android.view.View;

import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.panel.FlyoutState;

/**
 * What a tap on the header of a flyout with content does: an opened flyout is expanded to show its
 * content, an expanded one is collapsed again.
 */
class FlyoutExpandClickListener implements View.OnClickListener {
    final Flyout flyout;

    FlyoutExpandClickListener(Flyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void onClick(View v) {
        flyout.setState(flyout.getState() == FlyoutState.EXPANDED ? FlyoutState.OPENED : FlyoutState.EXPANDED);
    }
}
