/*
 * Holds a station board request on top of the shared request params and turns it into line-based
 * key=value text and back. serialize writes the type line, then the base fields, then numbered
 * direction pairs and the text filter. The map constructor reads the base fields through super and
 * the rest through parseParams. The copy constructor chains serialize and the map constructor, so
 * a copy holds only what serialize writes out.
 */
package de.talnolor.data.request.stationboard;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestParams;
import de.talnolor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Request of a station board: the departures or arrivals at a station from a time on, optionally
 * only towards some directions or matching a text.
 */
public class StationBoardRequest extends RequestParams {

	/** Type written to the serialized form, see {@link RequestParams#parseRequest}. */
	public static final int TYPE = 1;

	private Location2[] directions;
	private String textFilter;

	public StationBoardRequest(Location2 station, DateTime time, boolean departure) {
		super(station, time, departure);
	}

	public StationBoardRequest(Map<String, String> paramMap) {
		super(paramMap);
		parseParams(paramMap);
	}

	@Deprecated
	public StationBoardRequest(byte[] content) {
		this(StringUtil.parseMap(StringUtil.bytesToString(content)));
	}

	/** A copy, made by a round trip through serialize. */
	public StationBoardRequest(StationBoardRequest request) {
		this(StringUtil.parseMap(request.serialize(0)));
	}

	private void parseParams(Map<String, String> p) {
		List<Location2> dirs = new ArrayList<Location2>();
		// The loop stops at the first index that has neither key, so a gap ends the list: with
		// keys for 0 and 2 only, index 0 alone is read. A pair that Location2.create turns into
		// null is skipped, but the index still moves on.
		for (int i = 0; p.containsKey("directionName." + i) || p.containsKey("direction." + i); i++) {
			Location2 l = Location2.create(p.get("directionName." + i), p.get("direction." + i));
			if (l != null) {
				dirs.add(l);
			}
		}
		// An empty list is stored as null, the same rule setDirections keeps, so a null field
		// means no direction filter and an array is never empty.
		directions = dirs.isEmpty() ? null : dirs.toArray(new Location2[dirs.size()]);
		textFilter = p.get("textFilter");
	}

	@Override
	public String serialize(int options) {
		StringBuilder s = new StringBuilder();
		// The type line is written ahead of the base fields; TYPE is the value that
		// RequestParams.parseRequest reads back.
		s.append("type=").append(TYPE).append("\n");
		s.append(super.serialize(options));
		if (directions != null) {
			for (int i = 0; i < directions.length; i++) {
				if (directions[i] != null) {
					s.append("directionName.").append(i).append("=").append(directions[i].getName()).append("\n");
					s.append("direction.").append(i).append("=").append(directions[i].serialize()).append("\n");
				}
			}
		}
		if (textFilter != null) {
			s.append("textFilter=").append(textFilter).append("\n");
		}
		return s.toString();
	}

	public String serialize() {
		return serialize(0);
	}

	public Location2 getStation() {
		return getStartLocation();
	}

	public Location2 getLocation() {
		return getStartLocation();
	}

	public DateTime getTime() {
		return getRequestTime();
	}

	public void setTime(DateTime time) {
		setRequestTime(time);
	}

	public DateTime getDate() {
		return getRequestTime();
	}

	public void setDate(DateTime date) {
		setRequestTime(date);
	}

	/** Only entries towards these stations are requested; null for all. */
	public Location2[] getDirections() {
		return directions;
	}

	public void setDirections(Location2[] directions) {
		this.directions = directions != null && directions.length > 0 ? directions : null;
	}

	public Location2[] getDirectionFilter() {
		return directions;
	}

	public String getTextFilter() {
		return textFilter;
	}

	public void setTextFilter(String textFilter) {
		this.textFilter = textFilter;
	}

	/** A timetable download needs a stop as station. */
	public boolean supportsP2w() {
		// Only stations qualify: a null start location or a location of another type gives false.
		return getStartLocation() != null && getStartLocation().getType() == Location2.TYPE_STATION;
	}
}
