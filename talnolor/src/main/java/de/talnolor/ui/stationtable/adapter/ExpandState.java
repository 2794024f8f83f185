package de.talnolor.ui.stationtable.adapter;

/**
 * Expand state shared by the rows of a station table: whether the rows are refreshed a second
 * time after a delay.
 */
public class ExpandState {

    public boolean delayed;

    public ExpandState(boolean delayed) {
        this.delayed = delayed;
    }
}
