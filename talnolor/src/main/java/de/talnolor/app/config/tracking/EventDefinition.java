package de.talnolor.app.config.tracking;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One event or screen of a tracking mapping file: its name and the fixed parameters given as
 * param elements (name, value).
 */
public class EventDefinition {

    private final String name;
    private final boolean screen;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    EventDefinition(String name, boolean screen) {
        this.name = name;
        this.screen = screen;
    }

    void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    public String getName() {
        return name;
    }

    public boolean isScreen() {
        return screen;
    }

    public Map<String, String> getParameters() {
        return Collections.unmodifiableMap(parameters);
    }
}
