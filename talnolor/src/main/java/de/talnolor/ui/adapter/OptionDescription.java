package de.talnolor.ui.adapter;

/**
 * One option of a request's options screen, bound to its control.
 */
public interface OptionDescription {

    /**
     * Shows the option's current value in its control.
     */
    void updateCheckBox();

    /**
     * Sets the option back to its default and shows it.
     */
    void reload();

    /**
     * Whether the option is offered at all.
     */
    boolean isEnabled();
}
