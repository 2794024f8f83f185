package de.talnolor.app;

import android.content.Context;

/**
 * The app activity as an AppEnvironment: it is its own context.
 */
public interface ContextProvider extends AppEnvironment {

    @Override
    Context asContext();
}
