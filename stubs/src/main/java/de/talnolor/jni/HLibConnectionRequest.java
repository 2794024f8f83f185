// Stand-in for the native routing kernel's connection request (de.talnolor.jni): the kernel cannot be had; the request only keeps what the app sets on it, for a search that then reports the kernel unavailable.
package de.talnolor.jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HLibConnectionRequest {

    /** Location slots: 0 start (or weighted via points), 1 target, 2 stopovers. */
    private static final int[] MAX_LOCATIONS = {5, 1, 5};
    private static final int MAX_PRODUCT_INDEX = 15;

    private final Map<String, Object> settings = new HashMap<>();
    private final List<String> attributeFilters = new ArrayList<>();

    HLibConnectionRequest() {
    }

    /** How many locations the slot holds (0 start, 1 target, 2 stopovers). */
    public static int getMaxLocations(int kind) {
        return kind >= 0 && kind < MAX_LOCATIONS.length ? MAX_LOCATIONS[kind] : 0;
    }

    public static int getMaxProductIndex() {
        return MAX_PRODUCT_INDEX;
    }

    /** The kernel's own weight of a location; without the kernel's data every location weighs 0. */
    public static int getBaseWeight(HLibLocation location) {
        return 0;
    }

    public void reset() {
        settings.clear();
        attributeFilters.clear();
    }

    public void resetOptions() {
        for (String key : new ArrayList<>(settings.keySet())) {
            if (key.startsWith("option") || key.startsWith("stopOption")) {
                settings.remove(key);
            }
        }
    }

    public void setProduct(int group, int index, boolean enabled) {
        settings.put("product." + group + "." + index, enabled);
    }

    public void setStopOption(int stop, int option, boolean enabled) {
        settings.put("stopOption." + stop + "." + option, enabled);
    }

    public void setOption(int option, boolean enabled) {
        settings.put("option." + option, enabled);
    }

    public boolean setDate(HLibDate date) {
        settings.put("date", date.getYear() * 10000 + date.getMonth() * 100 + date.getDay());
        return true;
    }

    public boolean setTime(HLibTime time) {
        settings.put("time", time.getHour() * 60 + time.getMinute());
        return true;
    }

    public boolean setMinChangeTime(int minutes) {
        if (minutes < 0) {
            return false;
        }
        settings.put("minChangeTime", minutes);
        return true;
    }

    public boolean setMaxChanges(int changes) {
        if (changes < 0) {
            return false;
        }
        settings.put("maxChanges", changes);
        return true;
    }

    /** 0 departure, 1 arrival. */
    public void setDirection(int direction) {
        settings.put("direction", direction);
    }

    /** mode 1 includes the attribute, -1 excludes it. */
    public void addAttributeFilter(HLibString attribute, int mode) {
        attributeFilters.add((mode > 0 ? "+" : "-") + attribute);
    }

    public void setLocation(int slot, HLibLocation location) {
        settings.put("location." + slot + ".0", location.getName());
    }

    public void setWeightedLocation(int slot, HLibLocation location, int weight, int index) {
        settings.put("location." + slot + "." + index, location == null ? null : location.getName());
        settings.put("weight." + slot + "." + index, weight);
    }

    public void setViaLocation(int slot, HLibLocation location, int index) {
        settings.put("location." + slot + "." + index, location == null ? null : location.getName());
    }

    public void clearLocation(int slot, int index) {
        settings.remove("location." + slot + "." + index);
        settings.remove("weight." + slot + "." + index);
    }
}
