package de.talnolor.ui.view;

/**
 * How a stop time view measures its width when wrapping its content: as it is, or wide enough
 * for the longest time text of the kind given.
 */
public enum WrapMode {
    NORMAL(0),
    MAX_REAL_TIME(1),
    MAX_APPROX_REAL_TIME(2);
    private final int value;

    WrapMode(final int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }

    public static WrapMode fromValue(int id) {
        for (WrapMode mode : WrapMode.values()) {
            if (mode.getValue() == id) {
                return mode;
            }
        }

        throw new IllegalArgumentException("Invalid WrapMode! ID was " + id);
    }
}
