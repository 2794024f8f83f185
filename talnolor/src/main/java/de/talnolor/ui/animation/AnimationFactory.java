package de.talnolor.ui.animation;

import android.animation.Animator;
import android.support.annotation.NonNull;

/**
 * Makes the animator of a transition each time it is run.
 */
public interface AnimationFactory {

    @NonNull
    Animator createAnimator();
}
