package de.talnolor.maps.pojo;

/**
 * A product of the live map: which trains it covers (product class bits, optionally one line),
 * its icons and its filter entry. Unset flags read as false, except enabled, which reads as true,
 * so a product is shown until the filter switches it off.
 */
@SuppressWarnings("unused")
public class LiveMapProduct {

    private int prodBitsDecimal;

    private String lineName;

    private String nameKey;

    private String iconKey;

    private String iconFilterKey;

    private String iconSecondaryKey;

    private String iconHimKey;

    private String iconWithoutRTKey;

    private Boolean iconServerColors;

    private Boolean drawHimHint;

    private Boolean hiddenInFilter;

    private Boolean enabled;

    private int minZoomlevel;

    public int getProdBitsDecimal() {
        return prodBitsDecimal;
    }

    public String getLineName() {
        return lineName;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getIconFilterKey() {
        return iconFilterKey;
    }

    public String getIconSecondaryKey() {
        return iconSecondaryKey;
    }

    public String getIconHimKey() {
        return iconHimKey;
    }

    public String getIconWithoutRTKey() {
        return iconWithoutRTKey;
    }

    public boolean getIconServerColors() {
        return iconServerColors != null && iconServerColors;
    }

    public boolean getDrawHimHint() {
        return drawHimHint != null && drawHimHint;
    }

    public boolean isHiddenInFilter() {
        return hiddenInFilter != null && hiddenInFilter;
    }

    public boolean getEnabled() {
        return enabled == null || enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMinZoomlevel() {
        return minZoomlevel;
    }
}
