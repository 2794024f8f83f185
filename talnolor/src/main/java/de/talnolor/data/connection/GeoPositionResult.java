/*
 * Turns every location of an HCI geo position result into a place and answers place queries over
 * them, filtered by a list of icon names set through setFilters. Each query walks all places and
 * applies the same accept check. A new filter therefore takes effect on the next call without
 * rebuilding anything.
 */
package de.talnolor.data.connection;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.Message2;
import de.talnolor.data.Place;
import de.talnolor.data.PlaceProvider;
import de.talnolor.data.Remark;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIServiceResult_LocGeoPos;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of an HCI geo position result. Filters name the icons (kinds) of the places to
 * leave out (the event filter bar hands in the excluded categories); without filters every place
 * is shown. A place's time is its "DT" remark (yyyyMMddHHmmss).
 */
public class GeoPositionResult implements PlaceProvider {

	private final List<LocationPlace> places = new ArrayList<LocationPlace>();
	/**
	 * Null accepts every place. The list is kept by reference, so later changes by the caller
	 * apply to the following queries.
	 */
	private List<String> filters;

	public GeoPositionResult(HCIServiceResult_LocGeoPos result) {
		if (result.getLocL() != null) {
			LocationConverter converter = new LocationConverter();
			for (HCILocation location : result.getLocL()) {
				places.add(new LocationPlace(converter.toLocation(location, result.getCommon())));
			}
		}
	}

	private boolean accepts(LocationPlace place) {
		// A place is dropped when its station's icon is in the filter list; any icon not listed
		// passes.
		return filters == null || !filters.contains(place.getStation().getIcon());
	}

	@Override
	public List<Location2> getRoutes() {
		// Each accepted place adds its station once, so a location the result lists twice appears
		// twice here.
		List<Location2> routes = new ArrayList<Location2>();
		for (LocationPlace place : places) {
			if (accepts(place)) {
				routes.add(place.getStation());
			}
		}
		return routes;
	}

	@Override
	public List<Place> getStopsFor(Location2 location) {
		List<Place> stops = new ArrayList<Place>();
		for (LocationPlace place : places) {
			if (accepts(place) && place.getStation().equals(location)) {
				stops.add(place);
			}
		}
		return stops;
	}

	@Override
	public void setFilters(List<String> filters) {
		this.filters = filters;
	}

	@Override
	public List<Place> getAllStops() {
		List<Place> stops = new ArrayList<Place>();
		for (LocationPlace place : places) {
			if (accepts(place)) {
				stops.add(place);
			}
		}
		return stops;
	}

	/** A place at a location, with the location's messages. */
	static class LocationPlace implements Place {

		private final Location2 location;

		LocationPlace(Location2 location) {
			this.location = location;
		}

		@Override
		public String getName() {
			return location.getName();
		}

		@Override
		public String getShortName() {
			return location.getName();
		}

		@Override
		public String getId() {
			return location.getLocationId();
		}

		@Override
		public Location2 getStation() {
			return location;
		}

		@Override
		public DateTime getTime() {
			// Takes the first DT remark that parses. The first eight characters are the date and
			// the rest is the time, of which parseTime reads hours and minutes: a rest of "123000"
			// gives 1230. A shorter or unreadable text is passed over, and the result is null when
			// no remark fits.
			for (Remark remark : location.getRemarks()) {
				if ("DT".equals(remark.getCode()) && remark.getText() != null && remark.getText().length() >= 12) {
					DateTime time = DataConverter.toDateTime(remark.getText().substring(0, 8), remark.getText().substring(8));
					if (time != null) {
						return time;
					}
				}
			}
			return null;
		}

		@Override
		public String getPlatform() {
			return null;
		}

		@Override
		public int getMessageCount() {
			// Messages come straight from the location, so their count and order are the
			// location's.
			return location.getMessageCount();
		}

		@Override
		public Message2 getMessage(int index) {
			return location.getMessage(index);
		}
	}
}
