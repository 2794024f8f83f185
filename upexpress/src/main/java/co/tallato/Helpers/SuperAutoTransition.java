package co.tallato.Helpers;

import android.support.annotation.NonNull;
import android.transition.AutoTransition;

public class SuperAutoTransition extends AutoTransition {

    /**
     * Executes a given runnable when this Transition ends
     * @param runnable The runnable to be executed
     */
    public void doOnEnd(@NonNull final Runnable runnable) {
        // Each call adds another listener, and earlier runnables stay registered and also run.
        addListener(new EndTransitionAdapter(runnable));
    }
}
