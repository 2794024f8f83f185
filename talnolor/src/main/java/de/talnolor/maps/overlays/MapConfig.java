/*
 * Reads the JSON configuration of one map mode from the app's assets with Gson, once, in the
 * constructor, and offers its parts through getters that accept a missing map. A null mode becomes
 * "default". A missing context, a missing file or unreadable JSON leaves the map null; the getters
 * for its parts then return null or false, except useUntabbedSettings, which returns true.
 */
package de.talnolor.maps.overlays;

import android.content.Context;

import com.google.gson.Gson;

import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.Map;
import de.talnolor.maps.pojo.QuickSelection;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The configuration of one map mode ("mobilitymap", "livemap", "picker" ...), read from the app's
 * assets as maps/&lt;mode&gt;.json (a {@link Map} object). A mode without a file has no live map
 * and no optional actions.
 */
public class MapConfig {

    private final String mode;
    private final Map map;

    public MapConfig(Context context, String mode) {
        this.mode = mode == null ? "default" : mode;
        this.map = load(context, this.mode);
    }

    private static Map load(Context context, String mode) {
        if (context == null) {
            return null;
        }
        // The mode is put into the asset path and the file is read as UTF-8: mode "picker" reads
        // maps/picker.json. Any failure while opening or parsing, a missing asset included, is
        // caught and yields null instead of an exception.
        try (Reader reader = new InputStreamReader(context.getAssets().open("maps/" + mode + ".json"), "UTF-8")) {
            return new Gson().fromJson(reader, Map.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getMode() {
        return mode;
    }

    public Map getMap() {
        return map;
    }

    public LiveMap getLiveMap() {
        return map != null ? map.getLivemap() : null;
    }

    public LiveMap getDisplayConfig() {
        return getLiveMap();
    }

    public QuickSelection getQuickSelection() {
        return map != null ? map.getQuickSelection() : null;
    }

    public BoundingBox getBoundingBox() {
        return map != null ? map.getBoundingBox() : null;
    }

    /**
     * Only an explicit true in the file turns this on; an absent value and false both give false.
     */
    public boolean isMarkPositionEnabled() {
        return map != null && Boolean.TRUE.equals(map.getMarkPositionEnabled());
    }

    public boolean isLocationSearchEnabled() {
        return map != null && Boolean.TRUE.equals(map.getLocationSearchEnabled());
    }

    /**
     * The default here is inverted: the single-page screen is used unless the file says false
     * explicitly, and also when no config was loaded.
     */
    public boolean useUntabbedSettings() {
        return map == null || !Boolean.FALSE.equals(map.getSettingsScreenSinglePage());
    }
}
