/*
 * Passes fling gestures on to the active screen when it is a SelectionFragment, and reports the
 * fling as not handled otherwise.
 */
package de.talnolor.app;

import android.view.GestureDetector;
import android.view.MotionEvent;

import de.talnolor.framework.SelectionFragment;

class FlingListener extends GestureDetector.SimpleOnGestureListener {
    final TalnolorBaseApp app;

    FlingListener(TalnolorBaseApp app) {
        this.app = app;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        // Short-circuits to false when the active screen is not a SelectionFragment, so the cast
        // is only reached for matching screens.
        boolean ret = app.getActiveScreen(false) instanceof SelectionFragment && ((SelectionFragment) app.getActiveScreen(false)).handleSwipe(e1, e2, velocityX, velocityY);
        return ret;
    }
}
