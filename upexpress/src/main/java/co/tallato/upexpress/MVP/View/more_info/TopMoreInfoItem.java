/*
 * Holds one station's title, the initial tab position and the two map URLs; items are built
 * through the nested Builder and passed between screens in Parceler form.
 */
package co.tallato.upexpress.MVP.View.more_info;

import org.parceler.Parcel;

@Parcel
public class TopMoreInfoItem {
    /**
     * The fields are protected, not private, so the generated parcelable in this package can read
     * and write them directly.
     */
    protected int position;
    protected String title, stationMapUrl, areaMapUrl;

    // required empty constructor for Parceler
    public TopMoreInfoItem() {
    }

    /**
     * Package-private, so code outside this package creates items through Builder.
     */
    TopMoreInfoItem(String title, int position, String stationMapUrl, String areaMapUrl) {
        this.title = title;
        this.position = position;
        this.stationMapUrl = stationMapUrl;
        this.areaMapUrl = areaMapUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public String getStationMapUrl() {
        return stationMapUrl;
    }

    public String getAreaMapUrl() {
        return areaMapUrl;
    }

    /**
     * Fields left unset stay null, and position stays 0, which opens the station map tab; each
     * setter returns this so calls can be chained.
     */
    public static class Builder {
        private String title, stationMapUrl, areaMapUrl;
        private int position;

        public Builder() {
            position = 0;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setStationMapUrl(String stationMapUrl) {
            this.stationMapUrl = stationMapUrl;
            return this;
        }

        public Builder setAreaMapUrl(String areaMapUrl) {
            this.areaMapUrl = areaMapUrl;
            return this;
        }

        public TopMoreInfoItem build() {
            return new TopMoreInfoItem(title, position, stationMapUrl, areaMapUrl);
        }
    }
}
