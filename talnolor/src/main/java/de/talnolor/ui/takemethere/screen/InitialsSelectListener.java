package de.talnolor.ui.takemethere.screen;

/**
 * Gets the icon id chosen on an InitialsSelectScreen.
 */
public interface InitialsSelectListener {
    void onInitialsSelected(String initials);
}
