package de.talnolor.ui.planner.connection;

import de.talnolor.android.R;
import de.talnolor.utils.LocationUtil;

/**
 * Changes the icon of the current position button depending on the permission
 * state. If the permission is granted, the current position is set as drag source.
 */
class CurrentPositionIconUpdater implements Runnable {
    /**
     * Screen whose button, permission and style decide the icon.
     */
    final ConnectionRequestScreen planner;

    CurrentPositionIconUpdater(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void run() {
        if (planner.currentPositionButton != null) {
            // The grant is read once, so the icon and the drag tag always agree.
            boolean granted = planner.locationPermission.hasPermissions();
            // Four icons: granted or not, each in a compact and a normal variant.
            planner.currentPositionButton.setImageResource(
                    granted ? (planner.compactStyle ? R.drawable.haf_ic_currpos_inv : R.drawable.haf_request_currpos) : (planner.compactStyle ? R.drawable.haf_ic_currpos_off_inv : R.drawable.haf_request_currpos_off));
            // A null tag leaves nothing to drag while the permission is missing.
            planner.currentPositionButton.setTag(R.id.tag_drag_and_drop, granted ? LocationUtil.getCurrentPosition(planner.getContext()) : null);
        }
    }
}
