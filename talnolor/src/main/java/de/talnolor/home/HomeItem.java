package de.talnolor.home;

/**
 * State of a home screen module: shown on the home screen or only listed in the editor.
 */
public enum HomeItem {
    VISIBLE,
    INVISIBLE
}
