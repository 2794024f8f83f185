package de.talnolor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation, used to visibly expand a view, over a certain amount of time defined by the animation's duration.
 *
 */
final class ExpandAnimation extends Animation {
    final View view;
    final int height;

    /**
     * Create a new animation to expand a view.
     * When the animation is finished, the height is set to wrap content.
     *
     * @param view The view to expand
     * @param fullHeight The view height after the animation
     */
    ExpandAnimation(View view, int fullHeight) {
        this.view = view;
        this.height = fullHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The last frame switches to wrap content so the view can resize with later content
        // changes. Earlier frames scale fullHeight, e.g. 200 at 0.25 gives 50.
        if (interpolatedTime == 1.0f)
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        else
            view.getLayoutParams().height = (int) (height * interpolatedTime);
        // Changing the layout params alone does not re-measure the view, so a layout pass is
        // requested on every frame.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
