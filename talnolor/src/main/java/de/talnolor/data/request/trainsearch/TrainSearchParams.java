/*
 * Holds the parameters of a train search, on top of the fields of RequestParams. Several members
 * are aliases for base fields: the search term and query are the train code, the station is the
 * start location, and setting a journey also sets the journey id. The offline task reads the
 * start, time, any-date and any-time switches, via name and maximum duration. The arrival station
 * map also carries the start location.
 */
package de.talnolor.data.request.trainsearch;

import de.talnolor.data.Connection2;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.data.SearchFilter;
import de.talnolor.data.request.RequestParams;

import java.util.Map;

public class TrainSearchParams extends RequestParams {
	private int[] bounds;
	private int maxChanges;
	private int walkTime;
	private int maxDuration;
	private boolean direct;
	/**
	 * Position mode starts at CALC_ONLY; every other field starts at Java's default.
	 */
	private TalnolorDataTypes.ZugPosMode posMode = TalnolorDataTypes.ZugPosMode.CALC_ONLY;
	private int maxTransfers;
	private boolean anyTime;
	private boolean anyDate;
	private String operator;
	private SearchFilter filter;
    private String viaName;
	private Connection2 profile;

    @Override
    public Map<String,Location2> getTrainArrivalStationMap() {
        // The start location is put under key "start" in the map returned by super, replacing any
        // entry already under that key. Nothing is added when no start is set.
        Map<String, Location2> locs = super.getTrainArrivalStationMap();
        if (getStartLocation() != null) {
            locs.put("start", getStartLocation());
        }
        return locs;
    }

	/**
	 * The order is west, south, east, north. getBounds returns null until this has been called.
	 */
	public void setBounds(int west, int south, int east, int north) { bounds = new int[] { west, south, east, north }; }
	public int[] getBounds() { return bounds; }
	/**
	 * The search term is the base train code, so setQuery and setTrainCode write the same value.
	 */
	public String getSearchTerm() { return getTrainCode(); }
	public void setQuery(String query) { setTrainCode(query); }
	public void setStation(Location2 station) { setStartLocation(station); }
	private boolean realtimeOnly;
	private String uicFilter;
	private Journey journey;
	public boolean isRealtimeOnly() { return realtimeOnly; }
	public void setRealtimeOnly(boolean realtimeOnly) { this.realtimeOnly = realtimeOnly; }
	public String getUicFilter() { return uicFilter; }
	public void setUicFilter(String uicFilter) { this.uicFilter = uicFilter; }
	public Journey getJourney() { return journey; }
	/**
	 * The journey and its id are kept together; a null journey passes a null id.
	 */
	public void setJourney(Journey journey) { this.journey = journey; setJourneyId(journey != null ? journey.getId() : null); }
	public int getMaxChanges() { return maxChanges; }
	public void setMaxChanges(int maxChanges) { this.maxChanges = maxChanges; }
	public int getWalkTime() { return walkTime; }
	public void setWalkTime(int walkTime) { this.walkTime = walkTime; }
	/**
	 * The offline task passes this value unchanged as the native search's last argument.
	 */
	public int getMaxDuration() { return maxDuration; }
	public void setMaxDuration(int maxDuration) { this.maxDuration = maxDuration; }
	public boolean isDirect() { return direct; }
	public void setDirect(boolean direct) { this.direct = direct; }
	public TalnolorDataTypes.ZugPosMode getPosMode() { return posMode; }
	public void setPosMode(TalnolorDataTypes.ZugPosMode posMode) { this.posMode = posMode; }
	public int getMaxTransfers() { return maxTransfers; }
	public void setMaxTransfers(int maxTransfers) { this.maxTransfers = maxTransfers; }
	public String getViaName() { return viaName; }
	public void setViaName(String viaName) { this.viaName = viaName; }
	/**
	 * When either switch is set, the offline task passes an empty native time or date instead of
	 * the request time.
	 */
	public boolean isAnyTime() { return anyTime; }
	public void setAnyTime(boolean anyTime) { this.anyTime = anyTime; }
	public boolean isAnyDate() { return anyDate; }
	public void setAnyDate(boolean anyDate) { this.anyDate = anyDate; }
	public void setFilter(SearchFilter filter) { this.filter = filter; }
	public SearchFilter getFilter() { return filter; }
	public void setProfile(Connection2 profile) { this.profile = profile; }
	public Connection2 getProfile() { return profile; }
	public void setOperator(String operator) { this.operator = operator; }
	public String getOperator() { return operator; }
}
