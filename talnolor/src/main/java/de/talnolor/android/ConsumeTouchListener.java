/*
 * Touch listener that returns true for every event, so any touch on the view it is attached to is
 * consumed and handled nowhere else.
 */
package de.talnolor.android;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final TabletContentScrollView scrollView;

    ConsumeTouchListener(TabletContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
