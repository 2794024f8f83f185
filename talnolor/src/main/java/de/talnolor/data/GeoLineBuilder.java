/*
 * Collects points through setPoints and addPoint, then turns them into a GeoLine that holds its
 * own read-only copy of the points.
 */
package de.talnolor.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Builds the polyline of a route from its points.
 */
public class GeoLineBuilder {

	private final List<GeoPoint> points = new ArrayList<GeoPoint>();

	public GeoLineBuilder setPoints(Collection<GeoPoint> points) {
		this.points.clear();
		// A null collection just leaves the builder empty.
		if (points != null) {
			this.points.addAll(points);
		}
		return this;
	}

	public GeoLineBuilder addPoint(GeoPoint point) {
		points.add(point);
		return this;
	}

	public GeoLine build() {
		// The copy keeps later changes to the builder out of lines already built.
		return new GeoLine(new ArrayList<GeoPoint>(points));
	}

	/**
	 * An immutable polyline.
	 */
	public static class GeoLine {

		private final List<GeoPoint> points;

		GeoLine(List<GeoPoint> points) {
			// Wraps the list without copying it; build passes in a fresh list for this.
			this.points = Collections.unmodifiableList(points);
		}

		public List<GeoPoint> getPoints() {
			return points;
		}

		public boolean isEmpty() {
			return points.isEmpty();
		}
	}
}
