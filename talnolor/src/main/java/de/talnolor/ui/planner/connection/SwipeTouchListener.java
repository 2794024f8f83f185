/*
 * Feeds every touch on a view to a gesture detector built with FlingGestureListener, so vertical
 * flings toggle the planner's drop-down; the detector's result says whether the touch was
 * consumed.
 */
package de.talnolor.ui.planner.connection;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
    GestureDetectorCompat gestureDetector;
    final ConnectionRequestScreen planner;

    SwipeTouchListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
        this.gestureDetector = new GestureDetectorCompat(planner.getContext(), new FlingGestureListener(planner));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }
}
