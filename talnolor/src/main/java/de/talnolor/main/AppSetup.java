package de.talnolor.main;

/**
 * The outcome of the app's start sequence (createAppConfig): a level (0 nothing to report,
 * 1-2 hints, 3 and above the app cannot go on, 4-5 data must be updated) with a title and a
 * message for the user.
 */
public interface AppSetup {

    int getLevel();

    String getTitle();

    String getMessage();
}
