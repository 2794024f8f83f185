/*
 * Holds a location's identity, coordinates and display data, and converts its key fields to and
 * from the @-separated location string. Parsing goes through applyLocationString, which the
 * two-string constructor and the create and parse factories reach. Writing goes through
 * getLocationString, which the many string getters call with or without the name. Coordinates are
 * micro degrees, with x as the longitude and y as the latitude, and getPoint turns them into a
 * GeoPoint. The resolved flag, set by parsing or by setResolved, combines with the id and the
 * coordinates in needsResolve to tell whether a server lookup is still due.
 */
package de.talnolor.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A location: a stop, an address, a point of interest or a coordinate. Its key fields travel as
 * a location string of the form {@code A=<type>@O=<name>@X=<x>@Y=<y>@L=<id>@}, with the
 * coordinates in micro degrees.
 */
public class Location2 implements Serializable, Message3 {

	/** Type code of a stop. */
	public static final int TYPE_STATION = 1;
	/** Type code of an address. */
	public static final int TYPE_ADDRESS = 2;
	/** Type code of a point of interest. */
	public static final int TYPE_POI = 4;

	/**
	 * The raw name; getName, equals, hashCode and toString use displayName instead whenever that
	 * is set.
	 */
	private String name;
	private String displayName;
	/**
	 * Type code written as the A field; TYPE_STATION here also makes isStation true.
	 */
	private int type;
	private String id;
	private String lid;
	private String eteId;
	private long extId;
	private String externalId;
	private String matchId;
	/**
	 * Longitude and latitude in micro degrees. 0 for both means no coordinates, so
	 * getLocationString omits X and Y and isIncomplete counts the location as unplaced.
	 */
	private int x;
	private int y;
	private int z;
	/**
	 * -1 stands for an unknown distance; setDist maps a null to it.
	 */
	private int dist = -1;
	private int distance = -1;
	private int rank;
	private int weight;
	private int flag;
	private int productClass;
	private int productMask;
	private String alias;
	private String remark;
	private String description;
	private String category;
	private String attrs;
	private String operatorName;
	private String psCountry;
	private String stationAttribute;
	/**
	 * -1 means not set, and getStationNumber then falls back to parsing the id.
	 */
	private int stationNumber = -1;
	private int stationNumberFrom = -1;
	private int stationNumberTo = -1;
	private String iconName;
	private String iconRes;
	private String iconData;
	private String imageName;
	private String poiIcon;
	private String marker;
	private String url;
	private String clickoutUrl;
	private String detailsUrl;
	private String profile;
	private String resultOrigin;
	private String rangeQuery;
	private int rangeValue = -1;
	private int rangeMin = -1;
	private int rangeMax = -1;
	private int messageMode;
	/**
	 * Starts true, unlike the other boolean flags, which start false.
	 */
	private boolean available = true;
	private boolean applicable;
	private boolean resolved;
	private boolean stored;
	private boolean reference;
	private boolean editable;
	private boolean station;
	private boolean contact;
	private boolean calendarEvent;
	private boolean currentPosition;
	private boolean fromGps;
	private boolean valid;
	private boolean gridExcluded;
	private boolean gridLocked;
	private Boolean mapSelectable;
	/**
	 * Transient, so Java serialization leaves it out and a deserialized location has no graph
	 * until setGraph is called again.
	 */
	private transient LocationGraphResult graph;
	private TalnolorDataTypes.LocationViewMode viewMode;
	private Location2 mainMast;
	/**
	 * The lists start empty, and setChildLocations and setMessages replace a null with a new empty
	 * list, so none of them is null. The getters hand out the live lists, so changes a caller
	 * makes to them affect this location.
	 */
	private List<Location2> childLocations = new ArrayList<Location2>();
	private List<Location2> entryLocations = new ArrayList<Location2>();
	private List<Product2> products = new ArrayList<Product2>();
	private List<Product2> secondaryProducts = new ArrayList<Product2>();
	private List<Remark> remarks = new ArrayList<Remark>();
	private List<Message2> messages = new ArrayList<Message2>();
	private List<SparseGrid> grids = new ArrayList<SparseGrid>();

	public Location2() {
	}

	/** A location known only by its name, still to be resolved. */
	public Location2(String name) {
		// Only the name is set, so the location is incomplete and needsResolve answers true until
		// an id, coordinates or the resolved flag is supplied.
		this.name = name;
	}

	/** A location given by its name and its location string. */
	/**
	 * A location at coordinates given in millionths of a degree.
	 */
	public Location2(String name, int latitude, int longitude) {
		// x takes the longitude and y the latitude, matching the X and Y fields of the location
		// string; the int overloads of setX and setY are the ones picked here.
		this(name);
		setX(longitude);
		setY(latitude);
	}

	public Location2(String name, String locationString) {
		this.name = name;
		// The name is set first, so an O field in the string only fills it when this name is null
		// or empty.
		applyLocationString(locationString);
	}

	/**
	 * Restores a location written by {@link #getLocationString(boolean)}. Answers null when both
	 * parts are missing.
	 */
	public static Location2 create(String name, String locationString) {
		// Only both parts null give null. A name alone gives an unresolved location, and a string
		// alone gives a location named by its O field.
		if (name == null && locationString == null) {
			return null;
		}
		return new Location2(name, locationString);
	}

	/**
	 * Restores a location written by {@link #toStorageString()}. The key stands in for a missing
	 * name. Answers null when nothing was stored.
	 */
	public static Location2 parse(String key, String storageString) {
		if (storageString == null) {
			return null;
		}
		// A null name lets the O field of the string supply it; only a string without O falls back
		// to the key. Example: key "home" with "A=2@X=1@Y=2@" gives a location named home at x 1,
		// y 2.
		Location2 loc = new Location2(null, storageString);
		if (loc.name == null) {
			loc.name = key;
		}
		return loc;
	}

	private void applyLocationString(String s) {
		if (s == null) {
			return;
		}
		// Fields are split at each @. A part without '=', or with '=' as its first character, is
		// skipped, which also drops the empty part a doubled @ leaves. Example:
		// "A=1@O=Main@X=13400000@Y=52500000@L=42@" gives type 1, name Main, x 13400000, y 52500000
		// and id 42.
		for (String part : s.split("@")) {
			int eq = part.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = part.substring(0, eq);
			String value = part.substring(eq + 1);
			try {
				if (key.equals("A")) {
					type = Integer.parseInt(value);
				} else if (key.equals("O")) {
					if (name == null || name.length() == 0) {
						name = value;
					}
				} else if (key.equals("X")) {
					x = Integer.parseInt(value);
				} else if (key.equals("Y")) {
					y = Integer.parseInt(value);
				} else if (key.equals("L")) {
					id = value;
				} else if (key.equals("U")) {
					// The written form swaps @ for $ so this id can sit inside the @-separated
					// string; this turns it back.
					lid = value.replace('$', '@');
				} else if (key.equals("E")) {
					extId = Long.parseLong(value);
				}
			} catch (NumberFormatException e) {
				// a damaged field is left at its default
			}
		}
		// Replaces the previous flag: the location counts as resolved once it has an id or
		// non-zero coordinates.
		resolved = id != null || x != 0 || y != 0;
	}

	/**
	 * @param withName whether the name is part of the string
	 */
	public String getLocationString(boolean withName) {
		StringBuilder b = new StringBuilder();
		// The type is written every time, even when it is 0, so every string starts with an A
		// field.
		b.append("A=").append(type).append('@');
		if (withName && name != null) {
			// An @ in the name would split the field on parsing, so it becomes a space; a name
			// containing @ therefore does not come back unchanged.
			b.append("O=").append(name.replace('@', ' ')).append('@');
		}
		// Coordinates are written as a pair, and only when at least one is non-zero, so a point
		// exactly at 0,0 loses them.
		if (x != 0 || y != 0) {
			b.append("X=").append(x).append("@Y=").append(y).append('@');
		}
		if (id != null) {
			b.append("L=").append(id).append('@');
		}
		if (lid != null) {
			b.append("U=").append(lid.replace('@', '$')).append('@');
		}
		// An extId of 0 is the unset value and is left out; parsing then leaves it at 0 again.
		if (extId != 0) {
			b.append("E=").append(extId).append('@');
		}
		return b.toString();
	}

	/** The location string without the name (the name travels beside it). */
	public String getLocationId() {
		// Example: type 1, x 13400000, y 52500000 and id 42 give
		// "A=1@X=13400000@Y=52500000@L=42@".
		return getLocationString(false);
	}

	public String toLocationString() {
		return getLocationString(true);
	}

	public String serialize() {
		return getLocationString(true);
	}

	public String serializeVariant(boolean withName) {
		return getLocationString(withName);
	}

	public String toStorageString() {
		return getLocationString(true);
	}

	public String getEncoded() {
		return getLocationString(true);
	}

	public String getIdentifier() {
		return getLocationString(true);
	}

	/** Identifies the location among others, e.g. as the key of a revalidation request. */
	public String getKey() {
		return getLocationString(true);
	}

	public String getName() {
		// A display name, when set, hides the raw name here, and through this getter in equals,
		// hashCode and toString.
		return displayName != null ? displayName : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getEteId() {
		return eteId;
	}

	public void setEteId(String eteId) {
		this.eteId = eteId;
	}

	public long getExtId() {
		return extId;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId, int stationNumberFrom, int stationNumberTo) {
		this.externalId = externalId;
		this.stationNumberFrom = stationNumberFrom;
		this.stationNumberTo = stationNumberTo;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public String getMatchId() {
		return matchId;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setX(Integer x) {
		// A null coordinate becomes 0, which getLocationString treats as absent.
		this.x = x != null ? x : 0;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setY(Integer y) {
		this.y = y != null ? y : 0;
	}

	public int getZ() {
		return z;
	}

	public void setZ(Integer z) {
		this.z = z != null ? z : 0;
	}

	public void setLatitude(int latitudeE6) {
		this.y = latitudeE6;
	}

	public void setLongitude(int longitudeE6) {
		this.x = longitudeE6;
	}

	public int getGeoX() {
		return x;
	}

	public int getGeoY() {
		return y;
	}

	public GeoPoint getPoint() {
		// Latitude comes first in GeoPoint. The int arguments select its micro-degree constructor,
		// so the values pass through without scaling.
		return new GeoPoint(y, x);
	}

	public GeoPoint getGeoPoint() {
		return getPoint();
	}

	public GeoPoint getCoordinates() {
		return getPoint();
	}

	public GeoPoint getPosition() {
		return getPoint();
	}

	public void setDist(Integer dist) {
		this.dist = dist != null ? dist : -1;
	}

	public int getDist() {
		return dist;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getProductClass() {
		return productClass;
	}

	public void setProductClass(int productClass) {
		this.productClass = productClass;
	}

	public void setPCls(Integer pCls) {
		// A null product class becomes 0.
		this.productClass = pCls != null ? pCls : 0;
	}

	public int getProductMask() {
		return productMask;
	}

	public void setProductMask(int productMask) {
		this.productMask = productMask;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAttrs() {
		return attrs;
	}

	public void setAttrs(String attrs) {
		this.attrs = attrs;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getPsCountry() {
		return psCountry;
	}

	public void setPsCountry(String psCountry) {
		this.psCountry = psCountry;
	}

	public String getStationAttribute() {
		return stationAttribute;
	}

	public void setStationAttribute(String stationAttribute) {
		this.stationAttribute = stationAttribute;
	}

	/** The numeric stop id, or -1 when the id is not a number. */
	public int getStationNumber() {
		// A stored number wins. Without one and without an id, the -1 default comes back.
		if (stationNumber != -1 || id == null) {
			return stationNumber;
		}
		try {
			// Example: id "8000105" gives 8000105, while a non-numeric id such as "A12" lands in
			// the catch and gives -1.
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The stop number, used e.g. in checksums. */
	public int getNumber() {
		return getStationNumber();
	}

	public void setStationNumber(int stationNumber) {
		this.stationNumber = stationNumber;
	}

	public int getStationNumberFrom() {
		return stationNumberFrom;
	}

	public int getStationNumberTo() {
		return stationNumberTo;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getIcon() {
		// A resource set through setIcon or setIconRes takes precedence over the icon name.
		return iconRes != null ? iconRes : iconName;
	}

	public void setIcon(String icon, int width, int height) {
		this.iconRes = icon;
	}

	public void setIconRes(String iconRes) {
		this.iconRes = iconRes;
	}

	public String getIconData() {
		return iconData;
	}

	public void setIconData(String iconData) {
		this.iconData = iconData;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageName() {
		return imageName;
	}

	public void setPoiIcon(String poiIcon) {
		this.poiIcon = poiIcon;
	}

	public String getPoiIcon() {
		return poiIcon;
	}

	public String getMarker() {
		return marker;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getClickoutUrl() {
		return clickoutUrl;
	}

	public void setClickoutUrl(String clickoutUrl) {
		this.clickoutUrl = clickoutUrl;
	}

	public String getDetailsUrl() {
		return detailsUrl;
	}

	public void setDetailsUrl(String detailsUrl) {
		this.detailsUrl = detailsUrl;
	}

	public void setDetailUrl(String detailUrl) {
		setDetailsUrl(detailUrl);
	}

	public LocationGraphResult getGraph() {
		return graph;
	}

	public void setGraph(LocationGraphResult graph) {
		this.graph = graph;
	}

	public TalnolorDataTypes.LocationViewMode getViewMode() {
		return viewMode;
	}

	public void setViewMode(TalnolorDataTypes.LocationViewMode viewMode) {
		this.viewMode = viewMode;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getResultOrigin() {
		return resultOrigin;
	}

	public void setResultOrigin(String resultOrigin) {
		this.resultOrigin = resultOrigin;
	}

	/**
	 * Restricts a search for this location to the value range [min, max] of the query.
	 */
	public void setRange(String query, int min, int max) {
		this.rangeQuery = query;
		this.rangeMin = min;
		this.rangeMax = max;
	}

	/** The number the name starts with (e.g. a house or stop number), or -1. */
	public int getRangeValue() {
		// A stored value wins. With no name, the -1 default comes back.
		if (rangeValue != -1 || name == null) {
			return rangeValue;
		}
		int i = 0;
		// Counts the leading digits. Example: "12a Main" stops at 'a' after 2 digits, and the
		// method answers 12.
		while (i < name.length() && Character.isDigit(name.charAt(i))) {
			i++;
		}
		// No leading digit gives -1. More than nine digits are refused because they may not fit in
		// an int.
		if (i == 0 || i > 9) {
			return -1;
		}
		return Integer.parseInt(name.substring(0, i));
	}

	public int getMessageMode() {
		return messageMode;
	}

	public void setMessageMode(int messageMode) {
		this.messageMode = messageMode;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void setApplicable(boolean applicable) {
		this.applicable = applicable;
	}

	public boolean isApplicable() {
		return applicable;
	}

	public boolean isResolved() {
		return resolved;
	}

	public void setResolved(boolean resolved) {
		this.resolved = resolved;
	}

	public boolean isStored() {
		return stored;
	}

	public void setStored(boolean stored) {
		this.stored = stored;
	}

	/** A location that was never stored is only kept temporarily. */
	public boolean isTemporary() {
		// The negation of stored, so a freshly built location is temporary until setStored(true)
		// is called.
		return !stored;
	}

	public boolean isReference() {
		return reference;
	}

	public void setReference(boolean reference) {
		this.reference = reference;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isStation() {
		// True when the location is marked as a station or when its type code is that of a stop.
		return station || type == TYPE_STATION;
	}

	public void setStation(boolean station) {
		this.station = station;
	}

	public boolean isContact() {
		return contact;
	}

	public void setContact(boolean contact) {
		this.contact = contact;
	}

	public boolean isCalendarEvent() {
		return calendarEvent;
	}

	public void setCalendarEvent(boolean calendarEvent) {
		this.calendarEvent = calendarEvent;
	}

	public boolean isCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(boolean currentPosition) {
		this.currentPosition = currentPosition;
	}

	public boolean isFromGps() {
		return fromGps;
	}

	public void setFromGps(boolean fromGps) {
		this.fromGps = fromGps;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isGridExcluded() {
		return gridExcluded;
	}

	public void setGridExcluded(boolean gridExcluded) {
		this.gridExcluded = gridExcluded;
	}

	public boolean isGridLocked() {
		return gridLocked;
	}

	public void setGridLocked(boolean gridLocked) {
		this.gridLocked = gridLocked;
	}

	public Boolean getMapSelectable() {
		return mapSelectable;
	}

	public void setMapSelectable(Boolean mapSelectable) {
		this.mapSelectable = mapSelectable;
	}

	/** Known only by name: neither an id, a server id nor coordinates. */
	public boolean isIncomplete() {
		// Any of the id, the lid or a non-zero coordinate makes the location complete; extId and
		// the name do not count.
		return id == null && lid == null && x == 0 && y == 0;
	}

	/** Has to be looked up on a server before it can be used in a request. */
	public boolean needsResolve() {
		// The current position is exempt, as are locations already flagged resolved. Example: new
		// Location2("Main") answers true, and after setId("42") it answers false.
		return !resolved && isIncomplete() && !currentPosition;
	}

	public boolean needsLookup() {
		return needsResolve();
	}

	public boolean needsResolution() {
		return needsResolve();
	}

	public Location2 getMainMast() {
		return mainMast;
	}

	public void setMainMast(Location2 mainMast) {
		this.mainMast = mainMast;
	}

	public List<Location2> getChildLocations() {
		return childLocations;
	}

	public void setChildLocations(List<Location2> childLocations) {
		// The given list is kept as it is, not copied.
		this.childLocations = childLocations != null ? childLocations : new ArrayList<Location2>();
	}

	public List<Location2> getEntryLocations() {
		return entryLocations;
	}

	public void addEntryLocation(Location2 location) {
		entryLocations.add(location);
	}

	public List<Product2> getProducts() {
		return products;
	}

	public List<Product2> getLineList() {
		return products;
	}

	public void addProduct(Product2 product) {
		products.add(product);
	}

	public void clearProducts() {
		products.clear();
	}

	public List<Product2> getSecondaryProducts() {
		return secondaryProducts;
	}

	public void addSecondaryProduct(Product2 product) {
		secondaryProducts.add(product);
	}

	public List<Remark> getRemarks() {
		return remarks;
	}

	public void addRemark(Remark remark) {
		remarks.add(remark);
	}

	public List<SparseGrid> getGrids() {
		return grids;
	}

	public void addGrid(SparseGrid grid) {
		grids.add(grid);
	}

	public int getMessageCount() {
		return messages.size();
	}

	public Message2 getMessage(int index) {
		// The index must be in 0..getMessageCount()-1; the list's get deals with anything else.
		return messages.get(index);
	}

	public void setMessages(List<Message2> messages) {
		// Same null rule as for child locations, so getMessageCount can rely on a non-null list.
		this.messages = messages != null ? messages : new ArrayList<Message2>();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Location2)) {
			return false;
		}
		Location2 l = (Location2) o;
		// Compares only the type, the coordinates, the id and the shown name. The lid, the extId
		// and all other fields are ignored, so two locations that differ only there are equal.
		return type == l.type && x == l.x && y == l.y && eq(id, l.id) && eq(getName(), l.getName());
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Uses only values that equals also compares, so equal locations hash alike. Example: no
		// name, x 2 and y 3 give 0*31 + 14 + 3 = 17.
		return (getName() != null ? getName().hashCode() : 0) * 31 + x * 7 + y;
	}

	@Override
	public String toString() {
		// Without any name, the nameless location string is shown, e.g. "A=2@X=1@Y=2@".
		return getName() != null ? getName() : getLocationString(false);
	}
}
