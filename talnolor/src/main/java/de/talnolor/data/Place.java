package de.talnolor.data;

/** A named place with a station, a time and a platform.
 */
public interface Place extends Message3 {

	public String getName();

	public String getShortName();

	public String getId();

	/**
	 * The station is separate from the place's own name and id.
	 */
	public Location2 getStation();

	public DateTime getTime();

	public String getPlatform();

}
