/*
 * Quick-selection entry referencing a LocationLayer, SettingsLayer or HaitiLayer, plus two
 * nullable enable flags. Every getter returns its field unchanged, so an absent reference or flag
 * comes back as null.
 */
package de.talnolor.maps.pojo;

public class QuickSelectionItem {

    private LocationLayer layerRef;

    private SettingsLayer settingsRef;

    private HaitiLayer haitiRef;

    private Boolean quickSelectionEnabled;

    private Boolean isEnabled;

    public LocationLayer getLayerRef() {
        return layerRef;
    }

    public SettingsLayer getSettingsRef() {
        return settingsRef;
    }

    public HaitiLayer getHaitiRef() {
        return haitiRef;
    }

    public Boolean getQuickSelectionEnabled() {
        return quickSelectionEnabled;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }
}
