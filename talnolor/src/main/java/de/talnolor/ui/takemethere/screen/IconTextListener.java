package de.talnolor.ui.takemethere.screen;

/**
 * Gets the text entered on an IconTextEditScreen.
 */
public interface IconTextListener {
    void onIconTextChanged(String text);
}
