package de.talnolor.app.menu;

/**
 * The container of a navigation menu, which the menu asks to close itself.
 */
public interface MenuActionDelegate {
    void hideMenu();
}
