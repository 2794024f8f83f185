package de.talnolor.cloud.profile;

import java.util.HashMap;
import java.util.Map;

/**
 * A profile that keeps its entries in memory.
 */
public class DefaultCloudProfile implements CloudProfile {

    private final Map<String, byte[]> entries = new HashMap<>();

    @Override
    public Map<String, byte[]> getEntries() {
        return entries;
    }
}
