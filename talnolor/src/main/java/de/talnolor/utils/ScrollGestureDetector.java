package de.talnolor.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A gesture detector that also tells its listener when the finger is lifted or the gesture is
 * cancelled, which GestureDetector reports to no one.
 */
public class ScrollGestureDetector extends GestureDetector {

    private final BaseGestureListener listener;

    public ScrollGestureDetector(Context context, BaseGestureListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handled |= listener.onUp(ev);
        }
        return handled;
    }
}
