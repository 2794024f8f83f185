package de.talnolor.data;

import java.util.List;

/**
 * A trip of one vehicle with its stop sequence.
 */
public interface Journey {

	/** The server's id of the journey. */
	String getId();

	String getName();

	String getOrigin();

	String getDestination();

	StopSequence getStopSequence();

	boolean hasStopSequence();

	/** The request the details of this journey are loaded with. */
	LocationRequest2 getLocationRequest();

	List<Message2> getMessages();

	/** Remarks and attributes of the journey. */
	ItemList<IconSource> getInfoList();

	/** Name of the stop the journey was found at. */
	default String getStationName() {
		ProductInfo stop = getLocationRequest() != null ? getLocationRequest().getProductInfo() : null;
		return stop != null && stop.getLocation() != null ? stop.getLocation().getName() : null;
	}

	/** The journey identifies itself; its id is the handle's id. */
	default Journey getHandle() {
		return this;
	}

	default Journey getKey() {
		return this;
	}
}
