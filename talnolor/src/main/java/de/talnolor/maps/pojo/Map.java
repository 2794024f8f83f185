/*
 * Holds one map's configuration as plain fields: a name, optional live map and mobility map
 * sections, feature switches, reachability, two bounding boxes, a mode list, a network layer and a
 * quick selection. The class declares no constructor or setters and does no validation, so each
 * getter returns whatever its field holds.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Most getters hand back raw Booleans that are null when unset. Only getSaveSettingsPersistent
 * maps null to false, and getLiveMapDrawRealtimeHint maps null to true.
 */
public class Map {

    private String name;

    private LiveMap livemap;

    private MobilityMap mobilitymap;

    /**
     * Each Boolean switch has three states, so callers must treat null apart from false, since
     * unboxing a null getter result into a boolean throws NullPointerException.
     */
    private Boolean tiltEnabled;

    private Boolean rotationEnabled;

    private Boolean locationSearchEnabled;

    private Boolean settingsScreenEnabled;

    private Boolean settingsScreenSinglePage;

    private Boolean markPositionEnabled;

    private Boolean currentPositionEnabled;

    private Boolean externalProductFilterEnabled;

    private Boolean showBoundingBoxEnabled;

    private Reachability reachability;

    /**
     * Starts empty rather than null; getModes returns this list itself.
     */
    private List<MapMode> modes = new ArrayList<>();

    private Boolean saveSettingsPersistent;

    private Boolean augmentedReality;

    private Boolean clearOnDestroy;

    private Boolean showListFlyoutEnabled;

    /**
     * boundingBox and boundingBoxMax are independent fields, and nothing here checks that one lies
     * inside the other.
     */
    private BoundingBox boundingBox;

    private BoundingBox boundingBoxMax;

    private Boolean showTakeMeThere;

    private NetworkHaitiLayer networkLayer;

    private QuickSelection quickSelection;

    /**
     * Read only through getLiveMapDrawRealtimeHint; no other member uses it.
     */
    @Deprecated
    private Boolean liveMapDrawRealtimeHint;

    /**
     * Null when no live map is configured; the same holds for getMobilitymap.
     */
    public LiveMap getLivemap() {
        return livemap;
    }

    public MobilityMap getMobilitymap() {
        return mobilitymap;
    }

    public String getName() {
        return name;
    }

    public Boolean getTiltEnabled() {
        return tiltEnabled;
    }

    public Boolean getRotationEnabled() {
        return rotationEnabled;
    }

    public Boolean getLocationSearchEnabled() {
        return locationSearchEnabled;
    }

    public Boolean getSettingsScreenEnabled() {
        return settingsScreenEnabled;
    }

    public Boolean getSettingsScreenSinglePage() {
        return settingsScreenSinglePage;
    }

    public Boolean getMarkPositionEnabled() {
        return markPositionEnabled;
    }

    public Boolean getShowBoundingBoxEnabled() {
        return showBoundingBoxEnabled;
    }

    public Boolean getCurrentPositionEnabled() {
        return currentPositionEnabled;
    }

    public Boolean getExternalProductFilterEnabled() {
        return externalProductFilterEnabled;
    }

    public Boolean getClearOnDestroy() {
        return clearOnDestroy;
    }


    public Boolean getShowListFlyoutEnabled() {
        return showListFlyoutEnabled;
    }

    public List<MapMode> getModes() {
        return modes;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public BoundingBox getBoundingBoxMax() {
        return boundingBoxMax;
    }


    public Reachability getReachability() {
        return reachability;
    }

    /**
     * Null reads as false, so persistence holds only when explicitly set.
     */
    public boolean getSaveSettingsPersistent() {
        // Worked cases: null gives false, FALSE gives false and TRUE gives true. The null check
        // comes first, so unboxing never sees null.
        return this.saveSettingsPersistent != null && this.saveSettingsPersistent;
    }

    /**
     * The getter name differs from the field name augmentedReality, and it returns the raw Boolean
     * without a default.
     */
    public Boolean getAugmentedRealityEnabled() {
        return this.augmentedReality;
    }

    public Boolean getShowTakeMeThere() {
        return showTakeMeThere;
    }

    public NetworkHaitiLayer getNetworkLayer() {
        return networkLayer;
    }

    /**
     * Uses the same null-means-true default as LiveMap.getDrawRealtimeHint.
     */
    @Deprecated
    public Boolean getLiveMapDrawRealtimeHint() {
        // Worked cases: null or TRUE give true and FALSE gives false. The result is autoboxed back
        // to a Boolean, so this getter never returns null.
        return this.liveMapDrawRealtimeHint == null || this.liveMapDrawRealtimeHint; // default behavior is to show hints
    }

    public QuickSelection getQuickSelection() {
        return quickSelection;
    }
}
