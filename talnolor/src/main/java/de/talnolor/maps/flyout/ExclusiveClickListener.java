package de.talnolor.maps.flyout;

import android.view.View;

import de.talnolor.android.R;

/**
 * A View.OnClickListener implementation for the exclusive button in {@link TrainFlyout}'s button bar.
 */
class ExclusiveClickListener implements View.OnClickListener {

    /**
     * The train flyout this listener is bound to.
     */
    final TrainFlyout flyout;

    /**
     * Creates a new ExclusiveClickListener for the given train flyout.
     *
     * @param flyout The train flyout this ExclusiveClickListener belongs to.
     */
    ExclusiveClickListener(TrainFlyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void onClick(View v) {
        // Flips the selection manager's exclusive mode. The button's selected state follows it,
        // and its description names the opposite action. Hiding or showing the flyout resets
        // exclusive mode to false.
        boolean selected = !flyout.mapScreen.getSelectionManager().isExclusive();
        flyout.mapScreen.getSelectionManager().setExclusive(selected);
        flyout.mapScreen.showStatusMessage(
                selected ? R.string.haf_descr_map_selected_exclusive_on : R.string.haf_descr_map_selected_exclusive_off);

        v.setSelected(selected);
        v.setContentDescription(selected ? flyout.appContext.getResources().getString(
                R.string.haf_descr_map_selected_exclusive_off) : flyout.appContext.getResources()
                .getString(R.string.haf_descr_map_selected_exclusive_on));
    }
}
