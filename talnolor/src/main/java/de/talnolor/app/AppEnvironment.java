package de.talnolor.app;

import android.content.Context;

import de.talnolor.main.TalnolorApp;

/**
 * Gives access to the Android context and the running TalnolorApp.
 */
public interface AppEnvironment {
    Context getContext();

    TalnolorApp getApp();
}
