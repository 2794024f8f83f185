package de.talnolor.maps.overlays;

import com.google.gson.reflect.TypeToken;

import de.talnolor.maps.pojo.OfflineSupport;

import java.util.Map;

/**
 * The type of the stored offline paths, for reading them back with Gson.
 */
class ModuleListener extends TypeToken<Map<String, OfflineSupport>> {
    final OfflineSupportRegistry registry;

    ModuleListener(OfflineSupportRegistry registry) {
        this.registry = registry;
    }
}
