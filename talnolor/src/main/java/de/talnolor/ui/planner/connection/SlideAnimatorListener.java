/*
 * At animation start, updates drag state, map padding and the planner's hidden flag for the
 * slide's target.
 */
package de.talnolor.ui.planner.connection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideAnimatorListener extends AnimatorListenerAdapter {
    final SlideAnimationFactory factory;
    final float targetY;

    SlideAnimatorListener(SlideAnimationFactory slideAnimationFactory, float targetY) {
        this.factory = slideAnimationFactory;
        this.targetY = targetY;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Only a collapse stops an active drag, passing false.
        if (!this.factory.expanding) {
            this.factory.layout.stopDrag(false);
        }
        // The part of the layout still showing becomes bottom map padding: height 600 and target
        // 200 leave 400, a full collapse leaves 0.
        int bottom = (int) (this.factory.layout.getHeight() - this.targetY);
        this.factory.mapScreen.setMapPadding(0, 0, 0, bottom);
        this.factory.planner.mapPanelHidden = !this.factory.expanding;
    }
}
