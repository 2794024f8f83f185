/*
 * Names a group of map layers and keeps two things apart: the ordered list of its settings, and
 * the set of settings switched on. A setting counts as on only after setEnabled(setting, true) was
 * called for it.
 */
package de.talnolor.maps.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A group of map layers with the settings the user can switch on and off.
 */
public class OverlayGroup {

    private final String name;
    private final List<String> settings = new ArrayList<>();
    private final Set<String> enabled = new HashSet<>();

    public OverlayGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<String> getSettings() {
        return settings;
    }

    public boolean isEnabled(String setting) {
        return enabled.contains(setting);
    }

    /**
     * Switching on a setting that is already on, or off one that is already off, changes nothing.
     * The settings list is not checked, so any key can be switched.
     */
    public void setEnabled(String setting, boolean on) {
        if (on) {
            enabled.add(setting);
        } else {
            enabled.remove(setting);
        }
    }
}
