/*
 * Turns vertical drags into sliding a view up out of sight and into expanding or collapsing a map
 * screen. While scrolling, the view follows the finger within its height. A fling decides by its
 * direction, and a release without a fling decides by how far the gesture moved. onDown resets the
 * state for each gesture, so every gesture is judged on its own.
 */
package de.talnolor.ui.planner.gesture;

import android.view.MotionEvent;
import android.view.View;

import de.talnolor.maps.screen.MapScreenExtras;
import de.talnolor.utils.BaseGestureListener;

public class ScrollGestureListener extends BaseGestureListener {
    private final View view;
    private final MapScreenExtras mapScreen;
    /**
     * Sum of distanceY over the gesture; since distanceY is the previous position minus the
     * current one, a positive value means the finger moved up.
     */
    private float totalScrollY;
    private boolean flung;

    public ScrollGestureListener(View view, MapScreenExtras mapScreen) {
        this.view = view;
        this.mapScreen = mapScreen;
    }

    public boolean onDown(MotionEvent motionEvent) {
        totalScrollY = 0.0f;
        flung = false;
        return super.onDown(motionEvent);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (view != null) {
            // keep the view between fully hidden above (-height) and its resting position (0)
            float translationY = view.getTranslationY() - distanceY;
            if (translationY > 0.0f) {
                translationY = 0.0f;
            } else if (translationY < (float) (-view.getHeight())) {
                translationY = (float) (-view.getHeight());
            }
            view.setTranslationY(translationY);
        }
        totalScrollY += distanceY;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (isDownwardFling(velocityX, velocityY)) {
            this.mapScreen.expand(false);
        } else {
            this.mapScreen.collapse(true);
        }
        flung = true;
        return true;
    }

    private boolean isDownwardFling(float velocityX, float velocityY) {
        // Downward means a positive vertical velocity at least as large as the horizontal one; any
        // other fling collapses.
        return velocityY > 0.0f && Math.abs(velocityY) >= Math.abs(velocityX);
    }

    @Override
    public boolean onUp(MotionEvent motionEvent) {
        if (!flung) {
            // dragged down by more than half the view height
            if ((this.totalScrollY * -1.0f) > ((float) (this.view.getHeight() / 2))) {
                this.mapScreen.expand(false);
            } else {
                this.mapScreen.collapse(true);
            }
        }
        return super.onUp(motionEvent);
    }
}
