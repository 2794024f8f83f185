package de.talnolor.ui.lookup;

import android.view.MotionEvent;
import android.view.View;

import de.talnolor.utils.AppHelper;

/**
 * Touching the result list hides the keyboard, so the whole list can be seen. The touch itself
 * goes on to the list.
 */
class ResourceImageGetter implements View.OnTouchListener {
    final LocationSearchScreen screen;

    ResourceImageGetter(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppHelper.hideSoftInput(screen.getContext(), v);
        }
        return false;
    }
}
