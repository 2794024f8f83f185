package de.talnolor.utils;

import android.view.GestureDetector;

/**
 * A gesture listener that claims the touch on down, so the later gesture events arrive.
 */
public class BaseGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDown(android.view.MotionEvent e) {
        return true;
    }

    /**
     * The finger left the screen (or the gesture was cancelled); see ScrollGestureDetector.
     */
    public boolean onUp(android.view.MotionEvent e) {
        return false;
    }
}
