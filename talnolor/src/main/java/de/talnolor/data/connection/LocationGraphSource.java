/*
 * Converts every location of an HCI location graph result into a Location2, keeping the result's
 * order.
 */
package de.talnolor.data.connection;

import de.talnolor.data.Location2;
import de.talnolor.data.LocationGraphResult;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIServiceResult_LocGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations of an HCI location graph result.
 */
public class LocationGraphSource implements LocationGraphResult {

	private final List<Location2> locations = new ArrayList<Location2>();

	public LocationGraphSource(HCIServiceResult_LocGraph result) {
		// A null result or location list leaves the list empty instead of throwing.
		if (result != null && result.getLocL() != null) {
			LocationConverter converter = new LocationConverter();
			for (HCILocation location : result.getLocL()) {
				locations.add(converter.toLocation(location, result.getCommon()));
			}
		}
	}

	public List<Location2> getLocations() {
		// Returns the internal list itself, so changes by callers alter this result.
		return locations;
	}
}
