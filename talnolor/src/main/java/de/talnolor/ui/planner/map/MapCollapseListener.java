/*
 * Builds the animator that moves the given view back to a vertical translation of zero. Only the
 * end value is given, so ObjectAnimator starts from the view's current translationY, wherever an
 * expand left it.
 */
package de.talnolor.ui.planner.map;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.View;

import de.talnolor.maps.screen.MapScreenExtras;
import de.talnolor.ui.animation.AnimationFactory;

/**
 * Animation when the map screen collapses: the request form slides back into its place.
 */
public class MapCollapseListener implements AnimationFactory {
    private final View view;
    private final MapScreenExtras mapScreen;

    public MapCollapseListener(View view, MapScreenExtras mapScreen) {
        this.view = view;
        this.mapScreen = mapScreen;
    }

    @NonNull
    @Override
    public Animator createAnimator() {
        return ObjectAnimator.ofFloat(view, "translationY", 0f);
    }
}
