package de.talnolor.ui.view;

/**
 * Where a stop time view shows the delay: beside the time, below it, or beside it when it fits.
 */
public enum DelayPosition {
    SAME_LINE(0),
    NEW_LINE(1),
    AUTO(2);
    private final int value;

    DelayPosition(final int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }

    public static DelayPosition fromValue(int id) {
        for (DelayPosition position : DelayPosition.values()) {
            if (position.getValue() == id) {
                return position;
            }
        }

        throw new IllegalArgumentException("Invalid DelayPosition! ID was " + id);
    }
}
