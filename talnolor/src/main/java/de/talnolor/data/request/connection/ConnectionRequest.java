package de.talnolor.data.request.connection;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import de.talnolor.app.SettingsBase;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.Connection2;
import de.talnolor.data.request.RequestParams;
import de.talnolor.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Request description for a connection search.
 */
public class ConnectionRequest extends RequestParams {

	// symbolic type used by the Query class
	private static final int TYPE = 0;
	public static final String DEFAULT_REQUEST = "DEFAULT";
	/**
	 * The filter is not written by serialize, so copies made through the map constructor start
	 * with no filter.
	 */
	private JourneyFilter filter;
	private Location2 target, via[], antiVia[];
	private int viaDuration[];
	private boolean directConnection;
	/**
	 * Never null through the setter. An empty value is not serialized, so a restored copy falls
	 * back to DEFAULT_REQUEST.
	 */
	private String requestVariant = ConnectionRequest.DEFAULT_REQUEST;
	/**
	 * maxChangeCount is read back only when it is >= 0, so a serialized -1 restores as the default
	 * -1.
	 */
	private int minChangeTime, supplChangeTime, changeSpeed = 100, maxChangeCount = -1;
	private boolean unsharpSearch = false, cheapConnection, sotRequest;
	private boolean defaultFlagN = true, defaultFlagO = true;
	private int carMaxCarPath = -1, carMode, carSpeed = -1;
	private boolean carUseMotorway = true;
	private boolean disableElevator, disableEscalator, disableStairs;
	private int maxFootPath = 1207, speed = -1;
	private int bikeSpeed = -1, maxBicyclePath = -1;
	private boolean bikeUseInfrastructure = true, bikeDisableInclines;
	private String checksum;
	private int period = 0;
	private String vnParameter;
	/**
	 * customValue and extraValue are not serialized, so copies always start at -1.
	 */
	private int customValue = -1;
	private int extraValue = -1;
	private boolean walkAllowed = true;
	private boolean indoor;
	private boolean preferKnownRoutes = false;
	private boolean useElevator = false;
	private boolean bikeReplacesWalk = false;
	private String searchGisProfile = null;
	private List<String> definedFilters = new ArrayList<>();
	/**
	 * Whether bvnnachfahrplan=1 is sent with the parameters.
	 */
	private boolean bvnNachfahrplan = true;
	/**
	 * Sets the lines for which the journey filter should be applied,
	 * e.g. ["ICE 23"] shows only trains of that line and filters all other trains of other lines
	 * Note that you should use journeyFilterLinesInclude to specify if this selection is used
	 * inversed, aka. lines listed here are not shown instead of the only ones shown
	 */
	private String[] journeyFilterLines;
	/**
	 * If true (default), the lines specified in journeyFilterLines are used as white list
	 * for filtering, e.g. all journeys that are not on the provided list are filtered
	 * If false, the lines specified are used as blacklist, e.g. these connections are
	 * filtered from the result set
	 */
	private boolean journeyFilterLinesInclude = true;
	/**
	 * null leaves the choice unset. Neither flag is serialized, so copies reset both to null.
	 */
	private Boolean onlineSearch = null;
	private Boolean offlineSearch = null;
	/**
	 * whether the request result may be refreshed partially
	 */
	private boolean allowPartialRefresh = false;

	/**
	 * Creates a new departure ConnectionRequest from the given data fields.
	 *
	 * @param start
	 *            the start location of the search
	 * @param target
	 *            the target location of the search
	 * @param requestTime
	 *            the date of the search request.
	 */
	public ConnectionRequest(Location2 start, Location2 target, DateTime requestTime) {
		this(start, target, requestTime, true);
	}

	/**
	 * Creates a new ConnectionRequest from the given data fields.
	 * 
	 * @param start
	 *            the start location of the search
	 * @param target
	 *            the target location of the search
	 * @param requestTime
	 *            the date of the search request.
	 * @param requestType
	 *            either true if the dates given relates to a departure or false
	 *            if the date given relates to an arrival.
	 */
	public ConnectionRequest(Location2 start, Location2 target, DateTime requestTime, boolean requestType) {
		// The via and anti-via array lengths come from these two settings. The map and byte
		// constructors size their arrays from the same settings, so restored requests get matching
		// slot counts.
		this(start, target, requestTime, requestType, SettingsBase.getInstance().getMaxViaCount(),
				SettingsBase.getInstance().getMaxAntiViaCount());
	}

	/**
	 * Creates a ConnectionRequest with target, start location, time request type, and number of via and anti via
	 * parameters.
	 * 
	 * @param start
	 *            start location
	 * @param target
	 *            destination location
	 * @param requestTime
	 *            requested departure/arrival time
	 * @param requestType
	 *            true means requestTime is departure time
	 * @param maxViaCount
	 *            number of via parameters
	 * @param maxAntiViaCount
	 *            number of anti via parameters
	 */
	public ConnectionRequest(Location2 start, Location2 target, DateTime requestTime, boolean requestType, int maxViaCount,
			int maxAntiViaCount) {
		super(start, requestTime, requestType);
		this.target = target;

		// The slot counts are set here. Indexed accessors read the arrays directly, so an index
		// outside 0..count-1 throws ArrayIndexOutOfBoundsException, and a negative count already
		// fails here.
		via = new Location2[maxViaCount];
		viaDuration = new int[maxViaCount];
		antiVia = new Location2[maxAntiViaCount];
		// set the unsharp setting so that the defaults are set too
		this.unsharpSearch = SettingsBase.getInstance().getBoolean("REQ_PARAM_UNSHARPSEARCH",
				unsharpSearch);
	}

	/**
	 * Creates a new connection request from the given Map object which was used
	 * to store the data for a request.
	 */
	/**
	 * A request from start to target at the time, with the options of the other request.
	 */
	public ConnectionRequest(Location2 start, Location2 target, DateTime requestTime, ConnectionRequest options) {
		this(options);
		setStartLocation(start);
		setTarget(target);
		setRequestTime(requestTime);
	}

	public ConnectionRequest(Map<String, String> p) {
		super(p);
		// The arrays must exist before parseParams runs, because it fills them by index.
		via = new Location2[SettingsBase.getInstance().getMaxViaCount()];
		viaDuration = new int[SettingsBase.getInstance().getMaxViaCount()];
		antiVia = new Location2[SettingsBase.getInstance().getMaxAntiViaCount()];
		parseParams(p);
	}

	/**
	 * Creates a new connection request from the given serialized parameters.
	 * @deprecated Use {@link #ConnectionRequest(Map)} instead.
	 *
	 * @param requestParam
	 *            the serialized connection request parameters which can be used to
	 *            restore a connection request.
	 */
	@Deprecated
	public ConnectionRequest(byte[] requestParam) {
		super(requestParam);
		via = new Location2[SettingsBase.getInstance().getMaxViaCount()];
		viaDuration = new int[SettingsBase.getInstance().getMaxViaCount()];
		antiVia = new Location2[SettingsBase.getInstance().getMaxAntiViaCount()];
		parseParams(StringUtil.parseParameterBytes(requestParam));
	}

	/**
	 * Creates a copy of the given request.
	 * 
	 * @param request
	 *            Request to copy
	 */
	public ConnectionRequest(@NonNull ConnectionRequest request) {
		this(request, 0);
	}

	/**
	 * @param request
	 *            Request to copy
	 * @param flags
	 *            Flags passed to the serialization of the request
	 */
	public ConnectionRequest(ConnectionRequest request, int flags) {
		// Copies by a round trip through serialize. Anything serialize never writes is reset:
		// filter, customValue, extraValue, onlineSearch and offlineSearch. The flags can drop
		// more, e.g. 0x10 drops via and anti-via, and 8 drops vnparameter and bvnnachfahrplan.
		this(StringUtil.parseMap(request.serialize(flags)));
	}

	/**
	 * Keys absent from the map keep the field defaults. Numeric values go through Integer.parseInt
	 * or Integer.valueOf, so a present but non-numeric value throws NumberFormatException and
	 * aborts the constructor.
	 */
	private void parseParams(Map<String, String> p) {
		// An empty name leaves the target unchanged, which is null for the map and byte
		// constructors.
		if (p.containsKey("targetLocationName") && !"".equals(p.get("targetLocationName"))) {
			target = Location2.create(p.get("targetLocationName"), p.get("targetLocation"));
		}

		// The single unindexed key is read into slot 0, and then all indexed via keys are ignored,
		// including every viaDuration value. This needs at least one via slot.
		if (p.containsKey("viaLocation")) {
			via[0] = Location2.create(p.get("viaLocationName"), p.get("viaLocation"));
		} else {
			for (int i = 0; i < via.length; i++) {
				// The location key must be present, but the name decides emptiness. The duration
				// below is read even when the slot stays empty.
				if (p.containsKey("viaLocation." + i) && !"".equals(p.get("viaLocationName." + i))) {
					via[i] = Location2.create(p.get("viaLocationName." + i), p.get("viaLocation." + i));
				}

				if (p.containsKey("viaDuration." + i)) {
					viaDuration[i] = Integer.valueOf(p.get("viaDuration." + i));
				}
			}
		}

		for (int i = 0; i < antiVia.length; i++) {
			if (p.containsKey("antiViaLocation." + i) && !"".equals(p.get("antiViaLocationName." + i))) {
				antiVia[i] = Location2.create(p.get("antiViaLocationName." + i), p.get("antiViaLocation." + i));
			}
		}

		// Reads indices 0, 1, 2, ... and stops at the first missing key. Duplicates are added as
		// they come, unlike in addDefinedFilter.
		for (int i = 0; p.containsKey("definedFilter." + i); i++) {
			definedFilters.add(p.get("definedFilter." + i));
		}

		if (p.containsKey("requestVariant")) {
			requestVariant = p.get("requestVariant");
		}

		// Zero or negative values keep the default of 0.
		if (p.containsKey("minchangetime") && Integer.parseInt(p.get("minchangetime")) > 0) {
			minChangeTime = Integer.parseInt(p.get("minchangetime"));
		}

		if (p.containsKey("supplchangetime") && Integer.parseInt(p.get("supplchangetime")) > 0) {
			supplChangeTime = Integer.parseInt(p.get("supplchangetime"));
		}

		// Non-positive values keep the default of 100.
		if (p.containsKey("changespeed") && Integer.parseInt(p.get("changespeed")) > 0) {
			changeSpeed = Integer.parseInt(p.get("changespeed"));
		}

		// These flags can only be switched on here. A value of 0, or any number other than 1,
		// leaves them false.
		if (p.containsKey("directconnection") && Integer.parseInt(p.get("directconnection")) == 1) {
			directConnection = true;
		}

		if (p.containsKey("maxchangecount") && Integer.parseInt(p.get("maxchangecount")) >= 0) {
			maxChangeCount = Integer.parseInt(p.get("maxchangecount"));
		}

		if (p.containsKey("cheapconnection") && Integer.parseInt(p.get("cheapconnection")) == 1) {
			cheapConnection = true;
		}

		if (p.containsKey("sotrequest") && Integer.parseInt(p.get("sotrequest")) == 1) {
			sotRequest = true;
		}

		if (p.containsKey("unsharpsearch") && Integer.parseInt(p.get("unsharpsearch")) == 1) {
			unsharpSearch = true;
		}

		if (p.containsKey("carMode")) {
			carMode = Integer.parseInt(p.get("carMode"));
		}

		if (p.containsKey("carMaxCarPath")) {
			carMaxCarPath = Integer.parseInt(p.get("carMaxCarPath"));
		}

		if (p.containsKey("carSpeed")) {
			carSpeed = Integer.parseInt(p.get("carSpeed"));
		}

		if (p.containsKey("carUseMotorway")) {
			carUseMotorway = "1".equals(p.get("carUseMotorway"));
		}

		if (p.containsKey("disableElevator")) {
			disableElevator = "1".equals(p.get("disableElevator"));
		}

		if (p.containsKey("disableEscalator")) {
			disableEscalator = "1".equals(p.get("disableEscalator"));
		}

		if (p.containsKey("disableStairs")) {
			disableStairs = "1".equals(p.get("disableStairs"));
		}

		if (p.containsKey("useElevator")) {
			useElevator = "1".equals(p.get("useElevator"));
		}

		// Negative values keep the defaults, so the -1 that serialize writes for speed or
		// maxbicyclepath restores as -1.
		if (p.containsKey("maxfootpath") && Integer.parseInt(p.get("maxfootpath")) >= 0) {
			maxFootPath = Integer.parseInt(p.get("maxfootpath"));
		}

		if (p.containsKey("speed") && Integer.parseInt(p.get("speed")) >= 0) {
			speed = Integer.parseInt(p.get("speed"));
		}

		if (p.containsKey("bikeSpeed")) {
			bikeSpeed = Integer.parseInt(p.get("bikeSpeed"));
		}

		if (p.containsKey("maxbicyclepath") && Integer.parseInt(p.get("maxbicyclepath")) >= 0) {
			maxBicyclePath = Integer.parseInt(p.get("maxbicyclepath"));
		}

		// If the version read from the same map has no infrastructure support, the stored value is
		// ignored and the default of true stays.
		if (p.containsKey("bikeUseInfrastructure")) {
			boolean hasInfrastructureSupport = hasInfrastructureSupport(parseVersion(p));
			if (hasInfrastructureSupport) {
				bikeUseInfrastructure = "1".equals(p.get("bikeUseInfrastructure"));
			}
		}

		if (p.containsKey("bikeDisableInclines")) {
			bikeDisableInclines = "1".equals(p.get("bikeDisableInclines"));
		}

		if (p.containsKey("checksum")) {
			checksum = p.get("checksum");
		}

		if (p.containsKey("period") && Integer.parseInt(p.get("period")) >= 0) {
			period = Integer.parseInt(p.get("period"));
		}

		if (p.containsKey("preferKnownRoutes")) {
			preferKnownRoutes = "1".equals(p.get("preferKnownRoutes"));
		}

		if (p.containsKey("indoor")) {
			indoor = "1".equals(p.get("indoor"));
		}

		if (p.containsKey("searchGisProfile")) {
			searchGisProfile = p.get("searchGisProfile");
		}

		// Always overwritten, so an absent key leaves vnParameter null.
		vnParameter = p.get("vnparameter");

		// Unlike the field default of true, a map without this key yields false. Serializing with
		// flag 8 omits the key, so copies made that way lose the flag.
		if (!p.containsKey("bvnnachfahrplan") || Integer.parseInt(p.get("bvnnachfahrplan")) == 0) {
			bvnNachfahrplan = false;
		}
		if (p.containsKey("walkAllowed")) {
			walkAllowed = "1".equals(p.get("walkAllowed"));
		}

		if (p.containsKey("bikeReplacesWalk")) {
			bikeReplacesWalk = "1".equals(p.get("bikeReplacesWalk"));
		}

		if (p.containsKey("allowPartialRefresh")) {
			allowPartialRefresh = "1".equals(p.get("allowPartialRefresh"));
		}

		if (p.containsKey("journeyFilterLinesInclude")) {
			journeyFilterLinesInclude = "1".equals(p.get("journeyFilterLinesInclude"));
		}

		if (p.containsKey("journeyFilterLines")) {
			journeyFilterLines = StringUtil.split(p.get("journeyFilterLines"), ",");
		}

	}

	/**
	 * @param version
	 * @return True, if the given version is >= 1, or if the correct client id is set.
	 */
	private boolean hasInfrastructureSupport(int version) {
		// we check if we have support in the mgate_version or in the vao client id
		return version >= 1 || SettingsBase.getInstance().getString("HCI_CLIENT_ID", "").equals("VAO");
	}

	/**
	 * Returns a String representation of this connection request. This String
	 * contains all the serialized data for later restoring this request.
	 * 
	 * @return a String representation of this request
	 */
	@Override
	public String serialize(int flags) {
		// Writes one "key=value" line per field, each ending in "\n", and parseParams reads the
		// same keys back. Flag bits: 0x80 writes the location string instead of the id, 0x10 omits
		// via and anti-via, 0x40 omits requestVariant, and 8 omits vnparameter and
		// bvnnachfahrplan.
		StringBuilder s = new StringBuilder(2048);
		// The type line comes first, ahead of the superclass fields.
		s.append("type=").append(TYPE).append("\n");

		s.append(super.serialize(flags));

		if (target != null) {
			s.append("targetLocationName=").append(target.getName()).append("\n");
			if ((flags & 0x80) == 0) {
				s.append("targetLocation=").append(target.getLocationId()).append("\n");
			} else {
				s.append("targetLocation=").append(target.getLocationString(true)).append("\n");
			}
		}

		if ((flags & 0x10) == 0) {
			for (int i = 0; i < via.length; i++) {
				if (via != null && via[i] != null) {
					s.append("viaLocationName.").append(i).append("=").append(via[i].getName()).append("\n");
					if ((flags & 0x80) == 0) {
						s.append("viaLocation.").append(i).append("=").append(via[i].getLocationId()).append("\n");
					} else {
						s.append("viaLocation.").append(i).append("=").append(via[i].getLocationString(true)).append("\n");
					}
					// A duration is written only for an occupied slot, so the duration of an empty
					// slot is lost on restore.
					s.append("viaDuration.").append(i).append("=").append(viaDuration[i]).append("\n");
				}
			}

			for (int i = 0; i < antiVia.length; i++) {
				if (antiVia != null && antiVia[i] != null) {
					s.append("antiViaLocationName.").append(i).append("=").append(antiVia[i].getName()).append("\n");
					if ((flags & 0x80) == 0) {
						s.append("antiViaLocation.").append(i).append("=").append(antiVia[i].getLocationId()).append("\n");
					} else {
						s.append("antiViaLocation.").append(i).append("=").append(antiVia[i].getLocationString(true)).append("\n");
					}
				}
			}
		}

		for (int i = 0; i < definedFilters.size(); i++) {
			if (definedFilters.get(i) != null) {
				s.append("definedFilter.").append(i).append("=").append(definedFilters.get(i)).append("\n");
			}
		}

		// A null or empty variant is skipped, and parsing then keeps DEFAULT_REQUEST.
		if ((flags & 0x40) == 0 && requestVariant != null && !requestVariant.equals("")) {
			s.append("requestVariant=").append(requestVariant).append("\n");
		}

		s.append("minchangetime=").append(minChangeTime).append("\n");
		s.append("supplchangetime=").append(supplChangeTime).append("\n");
		s.append("changespeed=").append(changeSpeed).append("\n");
		s.append("directconnection=").append(directConnection ? "1" : "0").append("\n");
		s.append("maxchangecount=").append(maxChangeCount).append("\n");
		s.append("cheapconnection=").append(cheapConnection ? "1" : "0").append("\n");
		s.append("sotrequest=").append(sotRequest ? "1" : "0").append("\n");
		s.append("unsharpsearch=").append(unsharpSearch ? "1" : "0").append("\n");

		s.append("carMode=").append(carMode).append("\n");
		s.append("carMaxCarPath=").append(carMaxCarPath).append("\n");
		s.append("carSpeed=").append(carSpeed).append("\n");
		s.append("carUseMotorway=").append(carUseMotorway ? "1" : "0").append("\n");
		s.append("disableElevator=").append(disableElevator ? "1" : "0").append("\n");
		s.append("disableEscalator=").append(disableEscalator ? "1" : "0").append("\n");
		s.append("disableStairs=").append(disableStairs ? "1" : "0").append("\n");
		s.append("useElevator=").append(useElevator ? "1" : "0").append("\n");
		s.append("maxfootpath=").append(maxFootPath).append("\n");
		s.append("speed=").append(speed).append("\n");
		s.append("bikeSpeed=").append(bikeSpeed).append("\n");
		s.append("maxbicyclepath=").append(maxBicyclePath).append("\n");
		s.append("bikeUseInfrastructure=").append(bikeUseInfrastructure ? "1" : "0").append("\n");
		s.append("bikeDisableInclines=").append(bikeDisableInclines ? "1" : "0").append("\n");

		s.append("indoor=").append(indoor ? "1" : "0").append("\n");
		if (searchGisProfile != null) {
			s.append("searchGisProfile=").append(searchGisProfile).append("\n");
		}
		s.append("preferKnownRoutes=").append(preferKnownRoutes ? "1" : "0").append("\n");

		if (checksum != null) {
			s.append("checksum=").append(checksum).append("\n");
		}

		s.append("period=").append(period).append("\n");

		if ((flags & 8) == 0) {
			if (vnParameter != null) {
				s.append("vnparameter=").append(getVnParameter()).append("\n");
			}

			s.append("bvnnachfahrplan=").append(bvnNachfahrplan ? "1" : "0").append("\n");
		}
		s.append("walkAllowed=").append(walkAllowed ? "1" : "0").append("\n");
		s.append("bikeReplacesWalk=").append(bikeReplacesWalk ? "1" : "0").append("\n");
		s.append("allowPartialRefresh=").append(allowPartialRefresh ? "1" : "0").append("\n");
		s.append("journeyFilterLinesInclude=").append(journeyFilterLinesInclude ? "1" : "0").append("\n");
		if (journeyFilterLines != null) {
			s.append("journeyFilterLines=").append(StringUtil.join(journeyFilterLines, ",")).append("\n");
		}

		/*
		 * Targets for via/antivia locations can be found by
		 * 'getTrainArrivalStationMap()'
		 */
		return s.toString();
	}

	/*			GETTER & SETTER			*/

	/**
	 * via locations. May be null.
	 * 
	 * @param i
	 * @return the specified via location
	 */
	public Location2 getViaLocation(int i) {
		return via[i];
	}

	/**
	 * via locations. May be null.
	 * 
	 * @param i
	 * @param loc
	 */
	public void setViaLocation(int i, Location2 loc) {
		via[i] = loc;
	}

	/**
	 * Gives the request the number of via slots; vias in the slots that remain are kept.
	 */
	void setViaCount(int count) {
		via = Arrays.copyOf(via, count);
		viaDuration = Arrays.copyOf(viaDuration, count);
	}

	public int getViaDuration(int i) {
		return viaDuration[i];
	}

	public void setViaDuration(int i, int p) {
		viaDuration[i] = p;
	}

	/**
	 * Returns the number of slots, not the number of via locations that are set.
	 */
	public int getViaCount() {
		return via.length;
	}

	/**
	 * Anti-via location (stations that should not be travelled)
	 * 
	 * @param i
	 *            identifier of the anti via location
	 * @return the requested anti via location
	 */
	public Location2 getAntiViaLocation(int i) {
		return antiVia[i];
	}

	/**
	 * Anti-via location (stations that should not be travelled)
	 * 
	 * @param i
	 *            identifier of the anti via location
	 * @param loc
	 *            Location
	 */
	public void setAntiViaLocation(int i, Location2 loc) {
		antiVia[i] = loc;
	}

	/**
	 * Returns the number of slots, not the number of anti-via locations that are set.
	 */
	public int getAntiViaCount() {
		return antiVia.length;
	}

	public boolean isDirectConnection() {
		return directConnection;
	}

	public void setDirectConnection(boolean value) {
		directConnection = value;
	}

	public boolean isBikeDisableInclines() {
		return bikeDisableInclines;
	}

	public void setBikeDisableInclines(boolean value) {
		bikeDisableInclines = value;
	}

	/**
	 * @return the filter
	 */
	public JourneyFilter getFilter() {
		return filter;
	}

	public void setFilter(JourneyFilter value) {
		this.filter = value;
	}

	public int getBikeSpeed() {
		return bikeSpeed;
	}

	public void setBikeSpeed(int speed) {
		bikeSpeed = speed;
	}

	public boolean isBikeUseInfrastructure() {
		return bikeUseInfrastructure;
	}

	public void setBikeUseInfrastructure(boolean value) {
		bikeUseInfrastructure = value;
	}

	public int getCarMaxCarPath() {
		return carMaxCarPath;
	}

	public void setCarMaxCarPath(int carMaxCarPath) {
		this.carMaxCarPath = carMaxCarPath;
	}

	public int getCarMode() {
		return carMode;
	}

	public void setCarMode(int carMode) {
		this.carMode = carMode;
	}

	public int getCarSpeed() {
		return carSpeed;
	}

	public void setCarSpeed(int carSpeed) {
		this.carSpeed = carSpeed;
	}

	public boolean isCarUseMotorway() {
		return carUseMotorway;
	}

	public void setCarUseMotorway(boolean carUseMotorway) {
		this.carUseMotorway = carUseMotorway;
	}

	public boolean isCheapConnection() {
		return cheapConnection;
	}

	public void setCheapConnection(boolean cheapConnection) {
		this.cheapConnection = cheapConnection;
	}

	public boolean isDisableElevator() {
		return disableElevator;
	}

	public void setDisableElevator(boolean disableElevator) {
		this.disableElevator = disableElevator;
	}

	public boolean isDisableEscalator() {
		return disableEscalator;
	}

	public void setDisableEscalator(boolean disableEscalator) {
		this.disableEscalator = disableEscalator;
	}

	public boolean isDisableStairs() {
		return disableStairs;
	}

	public void setDisableStairs(boolean disableStairs) {
		this.disableStairs = disableStairs;
	}

	public boolean isUseElevator() {
		return useElevator;
	}

	public int getMaxBicyclePath() {
		return maxBicyclePath;
	}

	public void setMaxBicyclePath(int value) {
		maxBicyclePath = value;
	}

	public int getMaxChangeCount() {
		return maxChangeCount;
	}

	public void setMaxChangeCount(int value) {
		maxChangeCount = value;
	}

	public int getMaxFootPath() {
		return maxFootPath;
	}

	public void setMaxFootPath(int value) {
		maxFootPath = value;
	}

	public int getMinChangeTime() {
		return minChangeTime;
	}

	public void setMinChangeTime(int value) {
		minChangeTime = value;
	}

	public int getSupplChangeTime() {
		return supplChangeTime;
	}

	public void setSupplChangeTime(int supplChangeTime) {
		this.supplChangeTime = supplChangeTime;
	}

	public int getChangeSpeed() {
		return changeSpeed;
	}

	public void setChangeSpeed(int changeSpeed) {
		this.changeSpeed = changeSpeed;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int value) {
		speed = value;
	}

	public String getRequestVariant() {
		return requestVariant;
	}

	public void setRequestVariant(String request) {
		if (request == null) {
			throw new IllegalArgumentException("request must not be null. Try DEFAULT_REQUEST");
		}
		requestVariant = request;
	}

	public int getCustomValue() {
		return customValue;
	}

	public void setCustomValue(int value) {
		customValue = value;
	}

	public int getExtraValue() {
		return extraValue;
	}

	public void setExtraValue(int value) {
		extraValue = value;
	}

	public boolean isSotRequest() {
		return sotRequest;
	}

	public void setSotRequest(boolean sotRequest) {
		this.sotRequest = sotRequest;
	}

	public Location2 getTarget() {
		return target;
	}

	public void setTarget(Location2 value) {
		this.target = value;
	}

	public boolean isUnsharpSearch() {
		return unsharpSearch;
	}

	public void setUnsharpSearch(boolean value) {
		this.unsharpSearch = value;
	}

	public boolean isIndoor() {
		return indoor;
	}

	public String getSearchGisProfile() {
		return searchGisProfile;
	}

	/**
	 * Set the search gis profile id.
	 *
	 * @param searchGisProfile The id of the search gis profile
	 */
	public void setSearchGisProfile(String searchGisProfile) {
		this.searchGisProfile = searchGisProfile;
	}

	public boolean isWalkAllowed() {
		return walkAllowed;
	}


	public boolean isBikeReplacesWalk() {
		return bikeReplacesWalk;
	}

	public void setBikeReplacesWalk(boolean bikeReplacesWalk) {
		this.bikeReplacesWalk = bikeReplacesWalk;
	}

	public boolean isJourneyFilterLinesInclude() {
		return journeyFilterLinesInclude;
	}

	/**
	 * Sets the include mode for journeyFilterLines; if true (default), the provided lines will be used
	 * to display only connections that contain these lines, all others are filtered.
	 * If false, the lines specified are used as blacklist, e.g. all connections with these lines
	 * are filtered (not displayed)
	 *
	 * @param journeyFilterLinesInclude
	 */
	public void setJourneyFilterLinesInclude(boolean journeyFilterLinesInclude) {
		this.journeyFilterLinesInclude = journeyFilterLinesInclude;
	}

	public String[] getJourneyFilterLines() {
		return journeyFilterLines;
	}

	/**
	 * Sets the lines for which the journey filter should be applied,
	 * e.g. ["ICE 23"] shows only trains of that line and filters all other trains of other lines
	 * Note that you should use journeyFilterLinesInclude to specify if this selection is used
	 * inversed, aka. lines listed here are not shown instead of the only ones shown
	 *
	 * @param journeyFilterLines
	 */
	public void setJourneyFilterLines(String[] journeyFilterLines) {
		this.journeyFilterLines = journeyFilterLines;
	}

	/**
	 * Sets the vn parameter together with the bvnnachfahrplan flag.
	 *
	 * @param vnParameter                    parameter needed for finding a connection in other timetables
	 * @param setBvnNachfahrplanForParameter value of the parameter bvnnachfahrplan
	 */
	public void setVnParameter(String vnParameter, boolean setBvnNachfahrplanForParameter) {
		// Both values are set together, and serialize writes both only when flag 8 is clear.
		this.bvnNachfahrplan = setBvnNachfahrplanForParameter;
		this.vnParameter = vnParameter;
	}

	public String getReconstructionContext() {
		return getVnParameter();
	}

	public String getVnParameter() {
		return vnParameter;
	}

	public boolean isPreferKnownRoutes() {
		return preferKnownRoutes;
	}

	public void setPreferKnownRoutes(boolean preferKnownRoutes) {
		this.preferKnownRoutes = preferKnownRoutes;
	}

	/**
	 * Returns a copy of all defined filter ids set in this request.
	 *
	 * @return the ids as strings.
	 */
	public String[] getDefinedFilters() {
		return definedFilters.toArray(new String[definedFilters.size()]);
	}

	/**
	 * Adds a defined filter with the given id to this connection request.
	 *
	 * @param filter the id of the defined filter
	 */
	public void addDefinedFilter(String filter) {
		// Ids added here stay unique. removeDefinedFilter removes only the first occurrence of an
		// id that parsing added twice.
		if (!definedFilters.contains(filter)) {
			definedFilters.add(filter);
		}
	}

	/**
	 * Removes a defined filter with the given id from this connection request.
	 *
	 * @param filter the id of a defined filter
	 * @return true if the definedFilter id was removed.
	 */
	public boolean removeDefinedFilter(String filter) {
		return definedFilters.remove(filter);
	}

	/**
	 * Checks if the defined filter with the given id is contained in this connection request.
	 *
	 * @param filter Id to check for
	 * @return true if this connection request contains the given filter id.
	 */
	public boolean containsDefinedFilter(String filter) {
		return definedFilters.contains(filter);
	}

	/**
	 * @return the period
	 */
	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public void setOnlineSearch(Boolean onlineSearch) {
		this.onlineSearch = onlineSearch;
	}

	public Boolean getOnlineSearch() {
		return onlineSearch;
	}

	public void setOfflineSearch(Boolean offlineSearch) {
		this.offlineSearch = offlineSearch;
	}

	public Boolean getOfflineSearch() {
		return offlineSearch;
	}

	public boolean isAllowPartialRefresh() {
		return allowPartialRefresh;
	}

	/**
	 * Moves occupied slots down into empty ones, keeping their order, carrying each duration
	 * with its location and zeroing the vacated duration. E.g. via [A, null, null, B] becomes [A,
	 * B, null, null]. Anti-via entries move the same way.
	 */
	public void compactEntries() {
		// go up from the bottom and move each entry to the next free slot
		int free = 0;
		for (int i = 0; i < this.getViaCount(); i++) {
			if (via[i] != null) {
				if (i != free) {
					// element has been moved at free. remove the entry at i
					via[free] = via[i];
					via[i] = null;
					viaDuration[free] = viaDuration[i];
					viaDuration[i] = 0;
				}
				free++;
			}
		}
		free = 0;
		for (int i = 0; i < this.getAntiViaCount(); i++) {
			if (antiVia[i] != null) {
				if (i != free) {
					// element has been moved at free. remove the entry at i
					antiVia[free] = antiVia[i];
					antiVia[i] = null;
				}
				free++;
			}
		}

	}

	/**
	 * Swaps source and destination inside this connection request.
	 */
	public void reverseRoute() {
		// Swaps start and target, then mirrors the via and anti-via arrays so the stops follow the
		// reversed trip. Durations stay with their locations.
		Location2 tmpLocation = getStartLocation();
		setStartLocation(getTarget());
		setTarget(tmpLocation);

		// Swap via array
		for (int srcVia = 0, dstVia = getViaCount() - 1; srcVia < dstVia; srcVia++, dstVia--) {
			tmpLocation = via[srcVia];
			via[srcVia] = via[dstVia];
			via[dstVia] = tmpLocation;
			int tmpDuration = viaDuration[srcVia];
			viaDuration[srcVia] = viaDuration[dstVia];
			viaDuration[dstVia] = tmpDuration;
		}
		// Swap antivia array
		for (int srcAntiVia = 0, dstAntiVia = getAntiViaCount() - 1; srcAntiVia < dstAntiVia; srcAntiVia++, dstAntiVia--) {
			tmpLocation = antiVia[srcAntiVia];
			antiVia[srcAntiVia] = antiVia[dstAntiVia];
			antiVia[dstAntiVia] = tmpLocation;
		}
		// Mirroring pushes leading entries to the back, e.g. via [A, null] turns into [null, A],
		// and compacting gives [A, null] again.
		compactEntries();
	}

	/**
	 * A via in slot 0 alone still counts as a default search, but a via in slot 1 or an anti-via
	 * in slot 0 does not. A positive minimum change time, or a direct, cheap or SOT request, also
	 * makes the search non-default.
	 */
	@Override
	public boolean isDefaultSearch() {
		boolean nonDefaultViaLocations = (via.length > 1 && this.getViaLocation(1) != null)
				|| (antiVia.length > 0 && this.getAntiViaLocation(0) != null);
		return this.getMinChangeTime() <= 0 && !isDirectConnection() && !isCheapConnection() && !nonDefaultViaLocations && !isSotRequest()
				&& super.isDefaultSearch();
	}

	/**
	 * Keys are "target", "via.<i>" and "antiVia.<i>", matching setTrainArrivalStations. Only
	 * occupied slots are added.
	 */
	@Override
	public Map<String, Location2> getTrainArrivalStationMap() {
		Map<String, Location2> m = super.getTrainArrivalStationMap();
		if (this.getTarget() != null) {
			m.put("target", this.getTarget());
		}
		for (int i = 0; i < via.length; i++) {
			if (via[i] != null) {
				m.put("via." + i, via[i]);
			}
		}
		for (int i = 0; i < antiVia.length; i++) {
			if (antiVia[i] != null) {
				m.put("antiVia." + i, antiVia[i]);
			}
		}
		return m;
	}

	/**
	 * Only keys present in the map are applied, so a key mapped to null clears that slot. Indices
	 * beyond the current array lengths are ignored.
	 */
	@Override
	public void setTrainArrivalStations(Map<String, Location2> map) {
		super.setTrainArrivalStations(map);
		if (map.containsKey("target")) {
			this.setTarget(map.get("target"));
		}
		for (int i = 0; i < via.length; i++) {
			if (map.containsKey("via." + i)) {
				this.setViaLocation(i, map.get("via." + i));
			}
		}
		for (int i = 0; i < antiVia.length; i++) {
			if (map.containsKey("antiVia." + i)) {
				this.setAntiViaLocation(i, map.get("antiVia." + i));
			}
		}
	}

	/**
	 * Interprets the specified parameter string as CSV by using '§' as separator and creates a ConnectionRequest from
	 * it. E.g. "abc§def" is interpreted as an element "abc" and an element "def".
	 * 
	 * @param req
	 *            parameter string of desired ConnectionRequest
	 * @return the requested ConnectionRequest
	 */
	public static ConnectionRequest fromPackedString(String req) {
		// Splits on the section sign. Only the first part is searched for the date.
		String[] reqParts = StringUtil.split(req, Character.toString('\u00a7'));
		StringBuilder b = new StringBuilder(req.length() * 2);
		DateTime t = null;
		for (String part : reqParts) {
			// only on the first time do this: find the date in the request string
			if (t == null) {
				t = new DateTime();
				String[] elems = StringUtil.split(part, "$");
				// The fourth '$' field must hold at least 12 characters, read as year(4),
				// month(2), day(2), hour(2) and minute(2). Otherwise the time stays as the new
				// DateTime set it.
				if (elems.length >= 4 && !TextUtils.isEmpty(elems[3]) && elems[3].length() >= 12) {
					String dateAndTime = elems[3];
					t.set(Calendar.YEAR, Integer.parseInt(dateAndTime.substring(0, 4)));
					// Calendar months are zero-based, so "01" becomes 0.
					t.set(Calendar.MONTH, Integer.parseInt(dateAndTime.substring(4, 6)) - 1); // -1!!
					t.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateAndTime.substring(6, 8)));
					t.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dateAndTime.substring(8, 10)));
					t.set(Calendar.MINUTE, Integer.parseInt(dateAndTime.substring(10, 12)));
				}
			}
			// Re-joins the parts with the same separator, and the trailing one is cut below, so
			// the vn parameter holds the whole packed string.
			b.append(part).append(Character.toString('\u00a7'));
		}
		if (b.length() > 0) {
			b.setLength(b.length() - 1);
		}

		// Start and target stay null. Only the time and the vn parameter are set, as a departure
		// request with setting-sized via arrays.
		ConnectionRequest creq = new ConnectionRequest(null, null, t);
		// bvnnachfahrplan is always switched on for packed requests.
		creq.setVnParameter(b.toString(), true);
		return creq;
	}

	/**
	 * Creates a SOT ConnectionRequest from the given request and connection. The original parameter string is
	 * retrieved by using the serialize method.
	 * 
	 * @param r
	 *            the ConnectionRequest from which to reuse some information
	 * @param confirmedCon
	 *            the connection whose reconstruction key is used
	 * @return the requested ConnectionRequest
	 */
	public static ConnectionRequest createFromConnection(ConnectionRequest r, Connection2 confirmedCon) {
		// Copies through the serialized form, so the copy loses the same fields as the copy
		// constructor.
		ConnectionRequest ret = new ConnectionRequest(StringUtil.parseMap(r.serialize()));
		ret.setSotRequest(true);

		// isSotRequest() is already true from the line above, so setBNF is true only when the
		// connection id is "MASTERCON-0".
		boolean setBNF = ret.isSotRequest() ? "MASTERCON-0".equals(confirmedCon.getId()) : true;
		ret.setVnParameter(confirmedCon.getReconstructionKey(), setBNF);
		return ret;
	}

	/*
	 * Falls back to the configured products when none are set.
	 */
	@Override
	public String getProducts() {
		// An empty product string counts as unset, just like null.
		String currentProducts = super.getProducts();
		if (currentProducts == null || currentProducts.isEmpty()) {
			SettingsBase settings = SettingsBase.getInstance();
			currentProducts = StringUtil.fromProductMask(settings.getDefaultProductMask());
		}
		return currentProducts;
	}

	// ~ further options of a search and the names the views use ==========

	private int numForward = -1;
	private int numBackward = -1;
	private boolean searchLater = true;
	private Boolean passlist;
	private Boolean polyline;
	private Location2 sotLocation;
	private DateTime sotDateTime;
	private String sotData;
	private String scrollContext;
	private int requestMode;
	private String title;
	private boolean p2wEnabled;
	private boolean tariffRequested;
	private String tariffProfile;
	private boolean hoodInfo;

	public Location2 getStart() {
		return getStartLocation();
	}

	public void setStart(Location2 start) {
		setStartLocation(start);
	}

	/** Makes the location the start of the search. */
	public void setSource(Location2 source) {
		setStartLocation(source);
	}

	public Location2 getOrigin() {
		return getStartLocation();
	}

	public Location2 getDestination() {
		return getTarget();
	}

	public DateTime getDate() {
		return getRequestTime();
	}

	public void setTime(DateTime time) {
		setRequestTime(time);
	}

	/** The name of the start as the form shows it, null without start. */
	public String getStartText() {
		return getStartLocation() != null ? getStartLocation().getName() : null;
	}

	/** The first via, null if there is none. */
	public Location2 getVia() {
		return getViaCount() > 0 ? getViaLocation(0) : null;
	}

	public TalnolorDataTypes.RealtimeMode getRtMode() {
		return getRealtimeMode();
	}

	public int getBaimIndex() {
		return getBaim();
	}

	/** The walking speed: an index below 10 of the predefined speeds, else in percent; -1 for the default. */
	public int getFootSpeed() {
		return getSpeed();
	}

	public boolean isLowFloor() {
		return isLowFloorOnly();
	}

	public boolean isBikeCarriage() {
		return isBike();
	}

	public void setAllowPartialRefresh(boolean allowPartialRefresh) {
		this.allowPartialRefresh = allowPartialRefresh;
	}

	/** How many connections to search after the time, -1 for the server's choice. */
	public int getNumForward() {
		return searchLater ? numForward : 0;
	}

	public void setMaxConnections(int count) {
		this.numForward = count;
	}

	/** How many connections to search before the time, -1 for the server's choice. */
	public int getNumBackward() {
		return numBackward;
	}

	public void setSearchEarlier(boolean searchEarlier) {
		this.numBackward = searchEarlier ? -1 : 0;
	}

	public void setSearchLater(Boolean searchLater) {
		this.searchLater = searchLater == null || searchLater;
	}

	/** Whether the stops of every journey are asked for, null for the server's choice. */
	public Boolean getPasslist() {
		return passlist;
	}

	public void setPasslist(Boolean passlist) {
		this.passlist = passlist;
	}

	/** Whether the route lines are asked for, null for the server's choice. */
	public Boolean getPolyline() {
		return polyline;
	}

	public void setPolyline(Boolean polyline) {
		this.polyline = polyline;
	}

	/** Whether the time is the earliest departure (true) or latest arrival: the request's departure flag. */
	public boolean isOutwardForward() {
		return isDeparture();
	}

	public void setOutwardForward(boolean outwardForward) {
		setDeparture(outwardForward);
	}

	/** Where a search on trip starts: the stop and time on the journey. */
	public void setSot(Location2 location, DateTime dateTime, String data) {
		this.sotLocation = location;
		this.sotDateTime = dateTime;
		this.sotData = data;
	}

	public Location2 getSotLocation() {
		return sotLocation;
	}

	public DateTime getSotDateTime() {
		return sotDateTime;
	}

	/** The journey a search on trip starts on, null for none. */
	public String getSotData() {
		return sotData;
	}

	/** The context of earlier or later connections, null for a new search. */
	public String getScrollContext() {
		return scrollContext;
	}

	public void setScrollContext(String scrollContext) {
		this.scrollContext = scrollContext;
	}

	public int getRequestMode() {
		return requestMode;
	}

	public void setRequestMode(int requestMode) {
		this.requestMode = requestMode;
	}

	/** The name the user gave the request, null if none. */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Whether the timetable of the request can be downloaded. */
	public boolean isP2wEnabled() {
		return p2wEnabled;
	}

	public void setP2wEnabled(boolean p2wEnabled) {
		this.p2wEnabled = p2wEnabled;
	}

	public boolean isTariffRequested() {
		return tariffRequested;
	}

	public void setTariffRequested(boolean tariffRequested) {
		this.tariffRequested = tariffRequested;
	}

	public String getTariffProfile() {
		return tariffProfile;
	}

	public void setTariffProfile(String tariffProfile) {
		this.tariffProfile = tariffProfile;
	}

	/** Whether there is information about the neighbourhood of the target. */
	public boolean hasHoodInfo() {
		return hoodInfo;
	}

	public void setHoodInfo(boolean hoodInfo) {
		this.hoodInfo = hoodInfo;
	}
}
