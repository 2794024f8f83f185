/*
 * Keys of the station table tabs; their names serve as tab tags.
 */
package de.talnolor.ui.stationtable.screen;

public enum TableTab {
    DEPARTURE, ARRIVAL, INFO
}
