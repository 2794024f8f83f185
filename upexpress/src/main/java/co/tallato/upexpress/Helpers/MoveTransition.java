package co.tallato.upexpress.Helpers;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * Shared-element transition that moves and resizes a view from its old place to its new one.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MoveTransition extends TransitionSet {

    public MoveTransition() {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds())
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeClipBounds())
                .addTransition(new ChangeImageTransform());
    }
}
