/*
 * Property provider built with the mode at switch time. It answers the variable "mode" with matrix
 * or list.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.tracking.model.PropertyProvider;

/**
 * Tracks which view (matrix or list) the overview switched to.
 */
class MatrixModeTrackingParams implements PropertyProvider {
    final ConnectionOverviewScreen parent;
    final boolean matrixVisible;

    MatrixModeTrackingParams(final ConnectionOverviewScreen parent, final boolean matrixVisible) {
        this.parent = parent;
        this.matrixVisible = matrixVisible;
    }

    @Override
    public String getProperty(String variable) {
        switch (variable) {
            case "mode":
                return matrixVisible ? "matrix" : "list";
            // Any other variable yields an empty string, never null. A null variable throws
            // NullPointerException in the string switch.
            default:
                return "";
        }
    }
}
