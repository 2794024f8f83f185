package de.talnolor.data.favorite;

/**
 * How many entries a list keeps; 0 keeps any number.
 */
public class ListSettings {

    private final int maxEntries;

    public ListSettings(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    public int getMaxEntries() {
        return maxEntries;
    }
}
