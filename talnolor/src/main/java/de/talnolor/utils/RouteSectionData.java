package de.talnolor.utils;

/**
 * The sections of a route diagram whose display widths a RouteSectionSolver computes.
 */
public interface RouteSectionData {

    int getCount();

    int getDuration(int index);

    /**
     * Width the label (icon) of the section needs.
     */
    int getIconWidth(int index);

    /**
     * Own minimum width of the section, 0 or less for none.
     */
    int getMinWidth(int index);

    /**
     * Minimum width of every section.
     */
    int getSectionMinWidth();

    int getAvailableWidth();

    int getTotalDuration();

    default int getSectionCount() {
        return getCount();
    }

    default int getLabelWidth(int index) {
        return getIconWidth(index);
    }

    default int getMinSectionWidth() {
        return getSectionMinWidth();
    }

    default int getTotalWidth() {
        return getAvailableWidth();
    }
}
