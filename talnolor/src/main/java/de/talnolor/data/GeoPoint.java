package de.talnolor.data;

import java.io.Serializable;

/**
 * A point in WGS84 coordinates, kept in micro degrees (degrees * 1E6).
 */
public class GeoPoint implements Serializable {

	private final int latitude;
	private final int longitude;

	/**
	 * @param latitudeE6  latitude in micro degrees
	 * @param longitudeE6 longitude in micro degrees
	 */
	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitude = latitudeE6;
		this.longitude = longitudeE6;
	}

	/**
	 * @param latitude  latitude in degrees
	 * @param longitude longitude in degrees
	 */
	public GeoPoint(double latitude, double longitude) {
		this((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}

	/** The coordinates of a location (x is the longitude, y the latitude). */
	public GeoPoint(Location2 location) {
		this(location.getY(), location.getX());
	}

	public int getLatitude() {
		return latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public int getLatitudeE6() {
		return latitude;
	}

	public int getLongitudeE6() {
		return longitude;
	}

	/** The longitude, as the x of a HAFAS coordinate. */
	public int getX() {
		return longitude;
	}

	/** The latitude, as the y of a HAFAS coordinate. */
	public int getY() {
		return latitude;
	}

	/** False for the point 0,0 and for values outside the coordinate range. */
	public boolean isValid() {
		return !(latitude == 0 && longitude == 0) && Math.abs(latitude) <= 90000000 && Math.abs(longitude) <= 180000000;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GeoPoint)) {
			return false;
		}
		GeoPoint p = (GeoPoint) o;
		return p.latitude == latitude && p.longitude == longitude;
	}

	@Override
	public int hashCode() {
		return 31 * latitude + longitude;
	}

	@Override
	public String toString() {
		return (latitude / 1E6) + "," + (longitude / 1E6);
	}
}
