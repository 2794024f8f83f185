/*
 * Read-only description of a map layer extending Zoomable: URL and retina URL, id, host list and
 * whether the layer is online-only. The key, maxHosts and hostFormat getters are deprecated. The
 * Boolean and Integer fields may be null, because the getters return them unchanged.
 */
package de.talnolor.maps.pojo;

public class HaitiLayer extends Zoomable {

    private String url;

    private String retinaUrl;

    private String key;

    private String id;


    private String hosts;

    private Boolean onlyOnline;

    @Deprecated
    private Integer maxHosts;

    @Deprecated
    private String hostFormat;


    public String getUrl() {
        return url;
    }


    public String getRetinaUrl() {
        return retinaUrl;
    }


    @Deprecated
    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    @Deprecated
    public Integer getMaxHosts() {
        return maxHosts;
    }

    @Deprecated
    public String getHostFormat() {
        return hostFormat;
    }

    public String getHosts() {
        return hosts;
    }


    public Boolean isOnlyOnline() {
        return onlyOnline;
    }

}
