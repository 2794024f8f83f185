package de.talnolor.app;

/**
 * Thrown when a feature is not set up in the configuration or on the device, e.g. push without
 * registration (codes -4 and -3). The description is shown to the user.
 */
public final class ConfigException extends Exception {

    private final int code;
    private final String description;

    public ConfigException(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "ConfigException " + code + ": " + description;
    }
}
