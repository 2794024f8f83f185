package de.talnolor.ui.view.perl;

/**
 * The type for an additional perl value. This is only applied to some types of {@link PerlType}.
 */
public enum AdditionalPerlType {
    /**
     * Only drawn for START, END, START_WALK and END_WALK perls.
     */
    WALK, LINE;
}
