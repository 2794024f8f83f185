package de.talnolor.framework;

public interface ActionListener {
    /**
     * Is called when a button has been pressed.
     */
    void onAction(DialogButton button, TalnolorFragment fragment);
}
