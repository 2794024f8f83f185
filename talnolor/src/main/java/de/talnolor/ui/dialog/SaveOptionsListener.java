package de.talnolor.ui.dialog;

/**
 * Hears the choices of the save options dialog once it is confirmed.
 */
public interface SaveOptionsListener {

    void onOptionsChosen(boolean subscribeToPush, boolean subscribeToEta);
}
