/*
 * Creates the animator that slides a draggable layout vertically, either to the planner's anchor
 * offset or down by the layout's full height.
 */
package de.talnolor.ui.planner.connection;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;

import de.talnolor.maps.screen.MapScreenExtras;
import de.talnolor.ui.animation.AnimationFactory;
import de.talnolor.ui.view.DragableLinearLayout;

class SlideAnimationFactory implements AnimationFactory {
    final ConnectionRequestScreen planner;
    final DragableLinearLayout layout;
    MapScreenExtras mapScreen;
    final boolean expanding;

    public SlideAnimationFactory(ConnectionRequestScreen connectionRequestScreen, DragableLinearLayout dragableLinearLayout, boolean expanding, MapScreenExtras mapScreenExtras) {
        this.planner = connectionRequestScreen;
        this.layout = dragableLinearLayout;
        this.expanding = expanding;
        this.mapScreen = mapScreenExtras;
    }

    @Override
    @NonNull
    public Animator createAnimator() {
        // Expanding targets anchorOffset; collapsing targets the layout height, so a
        // 600-pixel-tall layout gets translationY 600 and moves fully below its resting place.
        float target;
        if (this.expanding) {
            target = this.planner.anchorOffset;
        } else {
            target = (float) this.layout.getHeight();
        }
        Animator animator = ObjectAnimator.ofFloat(this.layout, "translationY", new float[]{target});
        // The listener receives the same target so it can size the map padding when the animation
        // starts.
        animator.addListener(new SlideAnimatorListener(this, target));
        return animator;
    }
}
