package de.talnolor.ui.planner.connection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import de.talnolor.maps.screen.MapScreenExtras;

class SlideAnimatorListener extends AnimatorListenerAdapter {
    final SlideAnimationFactory factory;
    final float targetY;

    SlideAnimatorListener(SlideAnimationFactory slideAnimationFactory, float f) {
        this.factory = slideAnimationFactory;
        this.targetY = f;
    }

    /**
     * Collapsing stops any drag in progress before the slide.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        boolean z = false;
        if (!this.factory.expanding) {
            this.factory.layout.stopDrag(false);
        }
        // The map's bottom padding is the part that is still visible. For example, height 600 and
        // target 150 give 450. A collapse gives 0.
        int bottom = (int) (((float) this.factory.layout.getHeight()) - this.targetY);
        MapScreenExtras mapScreenExtras = this.factory.mapScreen;
        mapScreenExtras.setPadding(0, 0, 0, bottom);
        SlideAnimationFactory slideAnimationFactory = this.factory;
        if (!this.factory.expanding) {
            z = true;
        }
        // The panel counts as hidden only when collapsing.
        slideAnimationFactory.planner.mapPanelHidden = z;
    }
}
