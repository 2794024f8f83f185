package de.talnolor.ui.planner.options;

/**
 * Which set of options the options screen edits.
 */
public enum OptionsMode {
    DEFAULT
}
