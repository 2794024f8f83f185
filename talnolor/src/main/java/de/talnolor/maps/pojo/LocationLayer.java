/*
 * Configuration for one location layer extending Zoomable. It holds an id, a POI category list,
 * haiti, name and icon keys, an Integer product mask and a filter attribute name. The category
 * list starts empty. The mask, the strings and the deprecated enabled flag are returned as stored
 * and may be null.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

public class LocationLayer extends Zoomable {

    private String id;

    private List<String> poiCategory = new ArrayList<>();

    private String haitiKey;

    private String nameKey;

    private String iconKey;

    private Integer productMask;

    private String filterAttribute;

    @Deprecated
    private Boolean enabled;

    public String getHaitiKey() {
        return haitiKey;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getIconKey() {
        return iconKey;
    }

    public Integer getProductMask() {
        return productMask;
    }

    public List<String> getPoiCategory() {
        return poiCategory;
    }

    public String getId() {
        return id;
    }

    @Deprecated
    public Boolean getEnabled() {
        return enabled;
    }

    public String getFilterAttribute() {
        return filterAttribute;
    }
}
