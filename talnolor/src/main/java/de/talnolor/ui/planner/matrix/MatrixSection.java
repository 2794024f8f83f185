package de.talnolor.ui.planner.matrix;

import android.graphics.Bitmap;

/**
 * One section of a connection in the matrix: its time span, line name, colour and product icon.
 */
public class MatrixSection {
    final long departure;
    final long arrival;
    final String lineName;
    final int color;
    final Bitmap icon;

    public MatrixSection(long departure, long arrival, String lineName, int color, Bitmap icon) {
        this.departure = departure;
        this.arrival = arrival;
        this.lineName = lineName;
        this.color = color;
        this.icon = icon;
    }
}
