package de.talnolor.utils;

/**
 * Enum to define the required format of the date in TalnolorTextFormatter
 * 
 */
public enum DateFormatStyle {
    /**
     * Selects a date layout in TalnolorTextFormatter; schedule descriptions use NORMAL.
     */
    NORMAL,
    DESCRIPTION,
    SHORT,
    SHORT_NODAY,
    VERY_SHORT,
    LONG,
}
