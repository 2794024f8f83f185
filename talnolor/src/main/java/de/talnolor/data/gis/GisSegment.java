package de.talnolor.data.gis;

import de.talnolor.data.IconSource;
import de.talnolor.data.ItemList;
import de.talnolor.data.Message2;
import de.talnolor.data.NavigationTarget;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.remark.RemarkList;

/**
 * One instruction of a walk read from the footpath server: an icon, the instruction and the street,
 * the part of the route's points it covers and the direction to turn.
 */
public class GisSegment implements NavigationTarget {

	private final String icon;
	private final String instruction;
	private final String streetName;
	private final int startIndex;
	private final int endIndex;
	private final int distance;
	private final TalnolorDataTypes.GisOrientation orientation;

	public GisSegment(String icon, String instruction, String streetName, int startIndex, int endIndex,
			int distance, TalnolorDataTypes.GisOrientation orientation) {
		this.icon = icon;
		this.instruction = instruction;
		this.streetName = streetName;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.distance = distance;
		this.orientation = orientation;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public TalnolorDataTypes.GisOrientation getOrientation() {
		return orientation;
	}

	@Override
	public String getInstruction() {
		return instruction;
	}

	@Override
	public String getStreetName() {
		return streetName;
	}

	/** The length in metres, -1 if unknown. */
	@Override
	public int getDistance() {
		return distance;
	}

	@Override
	public String getIconName() {
		return icon;
	}

	@Override
	public String getType() {
		return "GIS";
	}

	@Override
	public ItemList<IconSource> getAttributes() {
		return new RemarkList<IconSource>();
	}

	@Override
	public int getMessageCount() {
		return 0;
	}

	/** A walk instruction carries no messages. */
	@Override
	public Message2 getMessage(int index) {
		throw new IndexOutOfBoundsException("index " + index + ", no messages");
	}
}
