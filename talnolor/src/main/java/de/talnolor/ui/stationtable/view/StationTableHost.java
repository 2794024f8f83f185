package de.talnolor.ui.stationtable.view;

/**
 * The screen that shows a station table list.
 */
public interface StationTableHost {

    /**
     * Tells the host about the entries of the table.
     *
     * @param hasUnmatched whether some entries do not pass the product filter
     * @param hasTimes     whether some entries have real-time times
     */
    void setEntryFlags(boolean hasUnmatched, boolean hasTimes);

    /**
     * The product mask the entries are filtered with.
     */
    int getFilter();
}
