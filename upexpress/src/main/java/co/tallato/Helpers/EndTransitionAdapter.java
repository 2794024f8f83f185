package co.tallato.Helpers;

import android.support.annotation.NonNull;
import android.transition.Transition;

/**
 * Transition listener that runs the given runnable when the transition ends and ignores every
 * other event.
 */
public class EndTransitionAdapter implements Transition.TransitionListener {

    private final Runnable runnable;

    public EndTransitionAdapter(@NonNull Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        runnable.run();
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
