/*
 * Runs once after the perl view's first global layout and then detaches itself from the view tree
 * observer. When the view reports a positive required height that differs from its current height,
 * that height becomes the minimum height of both the view and its parent, and the parent is laid
 * out again.
 */
package de.talnolor.ui.view.perl;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BasePerlView view;

    ViewLayoutListener(BasePerlView view) {
        this.view = view;
    }

    @Override
    @SuppressWarnings("deprecation")
    // removeGlobalOnLayoutListener is deprecated but needed below API 16.
    public void onGlobalLayout() {
        // Remove the listener after the first layout and apply the required height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        int mh = view.getRequiredHeight();
        // Zero is the base class's result for "no required height", so views with no walk part
        // keep their measured size.
        if (mh != view.getHeight() && mh > 0) {
            view.setMinimumHeight(mh);
            if (view.getParent() != null) {
                ((View) view.getParent()).setMinimumHeight(mh);
                view.getParent().requestLayout();
            }
        }
    }
}
