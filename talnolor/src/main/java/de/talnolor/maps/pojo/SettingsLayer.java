package de.talnolor.maps.pojo;

/**
 * Reference to a map setting (VIEW_MODE, TRAFFIC, TIME) from a quick selection item. Both fields
 * are null when unset.
 */
public class SettingsLayer {

    private String id;

    private Boolean enabled;

    public String getId() {
        return id;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
