/*
 * Configuration for a group of location layers with an id, URL and alternative provider name. The
 * layer list starts empty and setLocationLayer ignores null, so the list is only ever replaced by
 * a non-null one. The given list is stored by reference, so later changes to it show through. Two
 * deprecated flags are returned as stored.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

public class LocationGroup {

    private String id;


    private String url;

    private String alternativeProvider;

    private List<LocationLayer> locationLayer = new ArrayList<>();

    @Deprecated
    private Boolean supportsTimeRequest;

    @Deprecated
    private Boolean supportsViewModes;

    public String getUrl() {
        return url;
    }


    public void setLocationLayer(List<LocationLayer> locationLayer) {
        if (locationLayer != null) {
            this.locationLayer = locationLayer;
        }
    }

    public List<LocationLayer> getLocationLayer() {
        return locationLayer;
    }


    public String getId() {
        return id;
    }

    @Deprecated
    public Boolean getSupportsTimeRequest() {
        return supportsTimeRequest;
    }

    @Deprecated
    public Boolean getSupportsViewModes() {
        return supportsViewModes;
    }

    public String getAlternativeProvider() {
        return alternativeProvider;
    }

}
