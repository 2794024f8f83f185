package de.talnolor.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation, used to visibly collapse a view, over a certain amount of time defined by the animation's duration.
 * After the animation finished, the views's visibility is set to View.GONE.
 *
 */
final class CollapseAnimation extends Animation {
    final View view;
    final int initialHeight;

    /**
     * Create a new animation to collapse a view.
     *
     * @param view The view to collapse
     * @param initialHeight The view height before the animation
     */
    CollapseAnimation(View view, int initialHeight) {
        this.view = view;
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The last frame only hides the view. Its layout height keeps the last interpolated value,
        // so showing it again needs a new height.
        if (interpolatedTime == 1)
            view.setVisibility(View.GONE);
        else {
            // Example: initialHeight 200 at 0.25 gives 200 - 50 = 150.
            view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
