/*
 * Sliding-up panel that declines touch gestures starting on a ViewPagerSlidingPanelFillerView and
 * handles all others as its parent class does.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.talnolor.utils.ViewUtils;

public class FillerViewSlidingUpPanelLayout extends SlidingUpPanelLayout {
    public FillerViewSlidingUpPanelLayout(Context context) {
        super(context);
    }

    public FillerViewSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillerViewSlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN
                && ViewUtils.findViewAt(this, (int) ev.getRawX(), (int) ev.getRawY()) instanceof ViewPagerSlidingPanelFillerView) {
            // The view is found by the raw screen point. Returning false on DOWN means the panel
            // receives no further events of this gesture.
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
