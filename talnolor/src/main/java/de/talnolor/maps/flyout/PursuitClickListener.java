package de.talnolor.maps.flyout;

import android.view.View;

import de.talnolor.android.R;

/**
 * A View.OnClickListener implementation for the pursuit button in {@link TrainFlyout}'s button bar.
 */
class PursuitClickListener implements View.OnClickListener {

    /**
     * The train flyout this listener is bound to.
     */
    final TrainFlyout flyout;

    /**
     * Creates a new PursuitClickListener for the given train flyout.
     *
     * @param flyout The train flyout this PursuitClickListener belongs to.
     */
    PursuitClickListener(TrainFlyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void onClick(View v) {
        // While following, a 2D follower returns to showing the journey at the minimum zoom, and
        // any other follower is reset. Otherwise following starts. The selected state mirrors the
        // new mode, and the description names the next action.
        if (flyout.pursuit.isFollowing()) {
            if (flyout.pursuit.isFollow2D()) {
                flyout.pursuit.showJourney(flyout.journey.getJourney(), flyout.minZoomLevel);
            } else {
                flyout.pursuit.reset( flyout.journey.getJourney());
            }

            flyout.mapScreen.showStatusMessage(R.string.haf_descr_map_pursuit_off);
            v.setSelected(false);
            v.setContentDescription(flyout.appContext.getResources().getString(R.string.haf_descr_map_pursuit_on));
        } else {
            flyout.pursuit.follow(flyout.journey.getJourney());
            flyout.mapScreen.showStatusMessage(R.string.haf_descr_map_pursuit_on);
            v.setSelected(true);
            v.setContentDescription(flyout.appContext.getResources().getString(R.string.haf_descr_map_pursuit_off));
        }
    }
}
