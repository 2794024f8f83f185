package de.talnolor.tracking.model;

import de.talnolor.app.config.tracking.EventDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An event or screen to be tracked: the name of its definition and its parameters. A parameter
 * value that names a property of the provider is replaced by that property's value.
 */
public class TrackingEvent {

    private final String name;
    private final List<TrackingParam> params;

    private TrackingEvent(String name, List<TrackingParam> params) {
        this.name = name;
        this.params = params;
    }

    public static TrackingEvent of(EventDefinition definition, PropertyProvider provider) {
        List<TrackingParam> params = new ArrayList<>();
        for (Map.Entry<String, String> entry : definition.getParameters().entrySet()) {
            String value = entry.getValue();
            if (provider != null && value != null) {
                String property = provider.getProperty(value);
                if (property != null) {
                    value = property;
                }
            }
            params.add(new TrackingParam(entry.getKey(), value));
        }
        return new TrackingEvent(definition.getName(), Collections.unmodifiableList(params));
    }

    public String getName() {
        return name;
    }

    public List<TrackingParam> getParams() {
        return params;
    }
}
