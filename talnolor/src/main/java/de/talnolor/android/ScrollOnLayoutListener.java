/*
 * Performs one deferred scroll of the tablet content scroll view after the next global layout,
 * once the child's size is known. It removes itself first so it fires only once, then scrolls
 * smoothly or jumps to the stored position.
 */
package de.talnolor.android;

import android.os.Build;
import android.view.ViewTreeObserver;

class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TabletContentScrollView scrollView;
    final int x;
    final int y;
    final boolean smooth;

    ScrollOnLayoutListener(TabletContentScrollView scrollView, int x, int y, boolean smooth) {
        this.scrollView = scrollView;
        this.x = x;
        this.y = y;
        this.smooth = smooth;
    }

    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from API 16 on; older versions only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            this.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        int x = this.x;
        int y = this.y;

        // -1 scrolls to the end of the content
        if (x == -1) {
            x = this.scrollView.getChildAt(0).getWidth();
        }
        if (y == -1) {
            y = this.scrollView.getChildAt(0).getHeight();
        }
        // Example: y of -1 with a child 1200 px high scrolls to y 1200.
        if (this.smooth)
            this.scrollView.smoothScrollTo(x, y);
        else
            this.scrollView.scrollTo(x, y);
    }
}
