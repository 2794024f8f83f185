/*
 * Holds the map's view settings (selected time, zoom, traffic mode, locations, current position,
 * mode, style) and the on/off state of quick-selection layers. The constructor seeds layer states
 * from the enabled entries of the config's quick selection. It also indexes those entries by layer
 * or settings id. Changes to time, traffic mode, current position and layer states are pushed to
 * listeners with a key that names what changed. Zoom, locations, mode and style are stored without
 * notification. Listeners added after construction do not receive the seeded changes, because the
 * listener list is still empty while the constructor runs.
 */
package de.talnolor.maps.overlays;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.style.MapStyle;
import de.talnolor.input.settings.MapSettingsSource;
import de.talnolor.utils.ObserverList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapLayerSettings implements MapSettingsSource {

    private DateTime selectedTime;

    private int zoomLevel;
    /**
     * Stays -1 until a traffic setting is applied; applyQuickSelection sets it to 0 when the
     * TRAFFIC entry is enabled.
     */
    private int trafficMode = -1;

    private GeoPoint[] locations;

    @Nullable private GeoPoint currentPosition;

    private MapMode mapMode;

    private MapStyle mapStyle;

    private ObserverList<PushStateHolder> listeners = new ObserverList<>();

    // state of all layers
    private Map<String, Boolean> layerStates = new HashMap<>();
    /**
     * Items keyed by plain layer id or settings id; unlike the keys in layerStates, these carry no
     * Haiti suffix.
     */
    private Map<String, QuickSelectionItem> layerItems = new HashMap<>();

    public MapLayerSettings(MapConfig config) {
        // Without a config or a quick-selection block nothing is seeded, and every layer then
        // reads as disabled.
        if (config != null && config.getQuickSelection() != null) {
            applyQuickSelection(config);
        }
    }

    private void applyQuickSelection(MapConfig config) {
        // The enabled flags are nullable Booleans, so each one is null-checked before unboxing; a
        // disabled or absent quick selection leaves all state at its defaults.
        if (config.getQuickSelection() != null && config.getQuickSelection().getEnabled() != null && config.getQuickSelection().getEnabled()) {
            Iterator<QuickSelectionGroup> iterator = config.getQuickSelection().getQuickSelectionGroup().iterator();
            while (iterator.hasNext()) {
                QuickSelectionGroup group = iterator.next();
                for (QuickSelectionItem item : group.getQuickSelectionItem()) {
                    // Only the first matching branch applies, in this order: enabled layer ref,
                    // item-level enabled flag, then the VIEW_MODE, TRAFFIC and TIME settings.
                    if ((item.getLayerRef() != null) && ((item.getLayerRef().getEnabled() != null) && (item.getLayerRef().getEnabled()))) {
                        setItemEnabled(item, true);
                    } else if ((item.getIsEnabled() != null) && (item.getIsEnabled())) {
                        // setItemEnabled only stores a state for a layer ref or a VIEW_MODE
                        // setting, so on any other item this branch changes nothing, and the
                        // settings branches below are skipped for it.
                        setItemEnabled(item, true);
                    } else if ((item.getSettingsRef() != null) && (item.getSettingsRef().getId().equals("VIEW_MODE")) && (item.getSettingsRef().getEnabled() != null) && (item.getSettingsRef().getEnabled())) {
                        setItemEnabled(item, true);
                    } else if ((item.getSettingsRef() != null) && (item.getSettingsRef().getId().equals("TRAFFIC")) && (item.getSettingsRef().getEnabled() != null) && (item.getSettingsRef().getEnabled())) {
                        // TRAFFIC is not kept as a layer state; it sets trafficMode to 0 and
                        // notifies with the TRAFFIC key.
                        setTrafficMode(0);
                    } else if ((item.getSettingsRef() != null) && (item.getSettingsRef().getId().equals("TIME")) && (item.getSettingsRef().getEnabled() != null) && (item.getSettingsRef().getEnabled())) {
                        // TIME stores a newly constructed DateTime as the selected time and
                        // notifies with the TIME key.
                        setSelectedTime(new DateTime());
                    }
                    // Every item with a layer or settings ref is indexed, whether it is enabled or
                    // not; a later item with the same id replaces an earlier one.
                    String key = null;
                    if (item.getLayerRef() != null) {
                        key = item.getLayerRef().getId();
                    } else if (item.getSettingsRef() != null) {
                        key = item.getSettingsRef().getId();
                    }
                    if (key != null) {
                        layerItems.put(key, item);
                    }
                }
            }
        }
    }

    @Override
    public void setSelectedTime(DateTime dateTime) {
        selectedTime = dateTime;
        notifyListeners("TIME");
    }

    @Override
    public DateTime getSelectedTime() {
        return selectedTime;
    }

    /**
     * Example: layer id BUS with Haiti key 7 is stored under BUS|7, while an empty key leaves just
     * BUS; isItemEnabled must build the same key or its lookups miss. Settings refs other than
     * VIEW_MODE are ignored.
     */
    public void setItemEnabled(@NonNull QuickSelectionItem item, boolean enabled) {
        if (item.getLayerRef() != null) {
            // layers with a Haiti key are stored as "id|key"
            String id = item.getLayerRef().getId();
            if (!TextUtils.isEmpty(item.getLayerRef().getHaitiKey())) {
                id = id + "|" + item.getLayerRef().getHaitiKey();
            }
            setLayerEnabled(id, enabled);
        } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("VIEW_MODE")) {
            setLayerEnabled(item.getSettingsRef().getId(), enabled);
        }
    }

    /**
     * Notifies even when the stored value does not change.
     */
    private void setLayerEnabled(@NonNull String id, boolean enabled) {
        layerStates.put(id, enabled);
        notifyListeners(id);
    }

    /**
     * For items that are neither a layer ref nor VIEW_MODE, this reports false.
     */
    public boolean isItemEnabled(@NonNull QuickSelectionItem item) {
        if (item.getLayerRef() != null) {
            String id = item.getLayerRef().getId();
            if (!TextUtils.isEmpty(item.getLayerRef().getHaitiKey())) {
                id = id + "|" + item.getLayerRef().getHaitiKey();
            }
            return isLayerEnabled(id);
        } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("VIEW_MODE")) {
            return isLayerEnabled(item.getSettingsRef().getId());
        } else {
            return false;
        }
    }

    public boolean isLayerEnabled(@NonNull String id) {
        // Ids never set count as disabled.
        if (layerStates.containsKey(id)) {
            return layerStates.get(id);
        }
        return false;
    }

    public void setTrafficMode(int trafficMode) {
        this.trafficMode = trafficMode;
        notifyListeners("TRAFFIC");
    }

    public int getTrafficMode() {
        return trafficMode;
    }

    /**
     * Looked up by the plain id, without the Haiti suffix; returns null for ids that were never
     * indexed.
     */
    public QuickSelectionItem getQuickSelectionItem(@NonNull String id) {
        return layerItems.get(id);
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * No listener is notified; the same holds for locations, map mode and map style.
     */
    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public GeoPoint[] getLocations() {
        return locations;
    }

    public void setLocations(GeoPoint[] locations) {
        this.locations = locations;
    }

    @Nullable
    public GeoPoint getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(@Nullable GeoPoint currentPosition) {
        this.currentPosition = currentPosition;
        notifyListeners("CURRENT_POSITION");
    }

    public MapMode getMapMode() {
        return mapMode;
    }

    public void setMapMode(MapMode mapMode) {
        this.mapMode = mapMode;
    }

    public MapStyle getMapStyle() {
        return mapStyle;
    }

    public void setMapStyle(MapStyle mapStyle) {
        this.mapStyle = mapStyle;
    }

    public void addListener(@NonNull PushStateHolder listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull PushStateHolder listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(@NonNull String layerKey) {
        // A new notifier is built for each call to bind the key, and forEach passes it the
        // registered listeners.
        listeners.forEach(new LayerChangeNotifier(this, layerKey));
    }
}
