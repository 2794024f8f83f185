package de.talnolor.storage;

/**
 * A named store opened by name; the same store as AppStorage.getPreferences(name).
 */
public class PreferenceStore extends Preferences {

    PreferenceStore(String name) {
        super(name);
    }

    public static PreferenceStore forName(String name) {
        return new PreferenceStore(name);
    }
}
