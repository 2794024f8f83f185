package de.talnolor.app;

/**
 * The app activity as an AppEnvironment: it is its own context.
 */
public interface ContextProvider extends AppEnvironment {
}
