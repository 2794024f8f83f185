/*
 * Divider display modes, each paired with a fixed int id. fromValue finds the mode with a given id
 * by scanning all values.
 */
package de.talnolor.ui.view;

public enum DividerMode {
    NEVER(0),
    ALLWAYS(1),
    EXPANDED_ONLY(2),
    COLLAPSED_ONLY(3);
    private final int value;

    DividerMode(final int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }

    public static DividerMode fromValue(int id) {
        for (DividerMode mode : DividerMode.values()) {
            if (mode.getValue() == id) {
                return mode;
            }
        }

        // Any id without a mode, such as 4 or -1, throws.
        throw new IllegalArgumentException("Invalid DividerMode! ID was " + id);
    }
}
