package de.talnolor.ui.view;

/**
 * How the tabs of a tab host are labelled: with text, with icons, in the home-module style, or
 * with the app's own tab layout.
 */
public enum HistoryTabStyle {
    TEXT,
    ICON,
    HOME_MODULE,
    CUSTOM
}
