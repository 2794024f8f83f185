/*
 * Data holder for an identified rectangle given as Integer minimum and maximum latitude and
 * longitude. It has no setters, and its getters return the fields as stored, which may be null.
 */
package de.talnolor.maps.pojo;

public class BoundingBox {

    private String id;

    private Integer minLatitude;

    private Integer maxLatitude;

    private Integer minLongitude;

    private Integer maxLongitude;

    public String getId() {
        return id;
    }


    public Integer getMinLatitude() {
        return minLatitude;
    }


    public Integer getMaxLatitude() {
        return maxLatitude;
    }


    public Integer getMinLongitude() {
        return minLongitude;
    }


    public Integer getMaxLongitude() {
        return maxLongitude;
    }

}
