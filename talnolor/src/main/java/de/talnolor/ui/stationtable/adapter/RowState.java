package de.talnolor.ui.stationtable.adapter;

/**
 * Display mode of a station table row or of all rows of a table; 0 is the normal mode.
 */
public class RowState {

    public int mode;

    public RowState(int mode) {
        this.mode = mode;
    }
}
