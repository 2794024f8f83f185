/*
 * Describes one map mode: id, plus name, host and notice keys. It also holds offline support
 * settings, three nullable system-mode flags for map, satellite and list, and a list of config
 * keys with a retina variant. Both key lists start empty. Every other getter returns its field as
 * stored, so callers must treat null as unset.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

public class MapMode {

    private String id;

    private String nameKey;

    private String hostKey;

    private String noticeKey;

    private OfflineSupport offlineSupport;

    private Boolean systemModeMap;

    private Boolean systemModeSatellite;

    private Boolean systemModeList;

    private List<String> configKeys = new ArrayList<>();

    private List<String> retinaConfigKeys = new ArrayList<>();


    public String getId() {
        return id;
    }


    public String getNameKey() {
        return nameKey;
    }

    public List<String> getConfigKeys() {
        return configKeys;
    }

    public List<String> getRetinaConfigKeys() {
        return retinaConfigKeys;
    }

    public String getHostKey() {
        return hostKey;
    }

    public Boolean getSystemModeMap() {
        return systemModeMap;
    }

    public Boolean getSystemModeSatellite() {
        return systemModeSatellite;
    }

    public Boolean getSystemModeList() {
        return systemModeList;
    }

    public String getNoticeKey() {
        return noticeKey;
    }

    public OfflineSupport getOfflineSupport() {
        return offlineSupport;
    }

}
