/*
 * Copies the connection view's height to the header pager once, after the first layout pass that
 * gives the view a positive height.
 */
package de.talnolor.ui.planner.connection;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once the (invisible) static header is laid out, the header pager takes its height.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ConnectionDetailsPage page;

    GlobalLayoutListener(final ConnectionDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onGlobalLayout() {
        int height = page.connectionView.getHeight();
        // A height of 0 means the view is not measured yet, so the listener stays registered and
        // tries again on the next pass.
        if (height <= 0) {
            return;
        }
        // Removed before resizing, so the pager's relayout does not run this again.
        page.connectionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (page.headPager != null) {
            ViewGroup.LayoutParams params = page.headPager.getLayoutParams();
            params.height = height;
            page.headPager.setLayoutParams(params);
        }
    }
}
