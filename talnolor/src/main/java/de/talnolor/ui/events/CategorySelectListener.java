package de.talnolor.ui.events;

/**
 * Hears the category chosen in the vertical event filter.
 */
public interface CategorySelectListener {

    /**
     * Shows the chosen category's label on the filter button.
     */
    void setButtonText(String text);

    /**
     * Closes the filter once a category is chosen.
     */
    void hideFilter();
}
