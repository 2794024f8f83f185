/*
 * Turns vertical flings into toggles of the planner's drop-down header.
 */
package de.talnolor.ui.planner.connection;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ConnectionRequestScreen planner;


    FlingGestureListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only vertical distance counts: a fling from y=300 to y=240 moves 60 pixels and toggles,
        // one moving 40 does not; horizontal distance is ignored.
        if (e1.getY() - e2.getY() > 50.0f || e2.getY() - e1.getY() > 50.0f) {
            ConnectionRequestScreen.dropDownInitExpanded = !ConnectionRequestScreen.dropDownInitExpanded;
            planner.updateDropDownHeader(ConnectionRequestScreen.dropDownInitExpanded, true);
        }
        // Returns true for every fling, so it counts as consumed even when too short to toggle.
        return true;
    }
}
