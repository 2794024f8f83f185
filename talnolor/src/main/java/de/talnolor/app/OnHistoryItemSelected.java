package de.talnolor.app;

/**
 * What a tap on a history entry does: search at once, only fill the request, or both.
 */
public enum OnHistoryItemSelected {
    SEARCH, FILL, FILL_AND_SEARCH
}
