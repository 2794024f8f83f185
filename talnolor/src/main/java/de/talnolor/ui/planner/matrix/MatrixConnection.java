package de.talnolor.ui.planner.matrix;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of the matrix: the sections of a connection and the texts shown above them.
 */
public class MatrixConnection {
    final List<MatrixSection> sections;
    public String durationText;
    public String changesText;
    public String priceText;

    public MatrixConnection(ArrayList<MatrixSection> sections) {
        this.sections = sections;
    }

    long getDeparture() {
        return sections.isEmpty() ? 0 : sections.get(0).departure;
    }

    long getArrival() {
        return sections.isEmpty() ? 0 : sections.get(sections.size() - 1).arrival;
    }
}
