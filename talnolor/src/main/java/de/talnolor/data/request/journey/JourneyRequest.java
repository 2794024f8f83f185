/*
 * Holds the parameters of one journey location request, read by the online and offline journey
 * tasks. Those tasks pick the request kind from the flags bits, the bike-only and no-walk
 * switches, and the mode. addWaypoint sets bit 4 and setTransferLimit sets bit 2. Those setters
 * never clear a bit, and only setFlags replaces them all. The copy constructor gives a task its
 * own request to change.
 */
package de.talnolor.data.request.journey;

import android.text.TextUtils;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.input.settings.MapSettingsSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parameters of a request. Some setters also set bits in the flags.
 */
public class JourneyRequest implements MapSettingsSource {
    private int flags;
    private Location2 origin;
    private List<String> waypoints = new ArrayList<String>();
    private int transferLimit;
    private boolean noWalk;
    private boolean bikeOnly;
    private GeoPoint startArea;
    private GeoPoint destArea;
    private DateTime dateTime;
    /**
     * -1 stands for no limit having been set; sortKey below uses the same default.
     */
    private int limit = -1;
    private int pageSize;
    private int pageIndex;
    private List<String> includedIds;
    private List<String> excludedIds;
    private GeoPoint area;
    private int sortKey = -1;
    private RequestMode mode = RequestMode.UNKNOWN;
    private int requestType;

    public JourneyRequest() {
        super();
    }

    /**
     * The copy's origin is rebuilt from the source origin's name and id only. Areas and the date
     * are copied into new objects, and waypoints are appended to this request's own list. area,
     * sortKey, mode and requestType are not copied and keep their defaults.
     */
    public JourneyRequest(JourneyRequest journeyRequest) {
        super();
        this.flags = journeyRequest.getFlags();
        if (journeyRequest.getOrigin() != null) {
            this.origin = Location2.create(journeyRequest.getOrigin().getName(), journeyRequest.getOrigin().getId());
        }
        if (journeyRequest.getWaypoints() != null) {
            this.waypoints.addAll(journeyRequest.getWaypoints());
        }
        this.transferLimit = journeyRequest.getTransferLimit();
        this.noWalk = journeyRequest.isNoWalk();
        this.bikeOnly = journeyRequest.isBikeOnly();

        if (journeyRequest.getStartArea() != null) {
            this.startArea = new GeoPoint(journeyRequest.getStartArea().getLatitude(), journeyRequest.getStartArea().getLongitude());
        }
        if (journeyRequest.getDestArea() != null) {
            this.destArea = new GeoPoint(journeyRequest.getDestArea().getLatitude(), journeyRequest.getDestArea().getLongitude());
        }
        if (journeyRequest.getDateTime() != null) {
            this.dateTime = new DateTime(journeyRequest.getDateTime());
        }
        this.limit = journeyRequest.getLimit();
        this.pageSize = journeyRequest.getPageSize();
        this.pageIndex = journeyRequest.getPageIndex();

        if (journeyRequest.getIncludedIds() != null) {
            this.includedIds.addAll(journeyRequest.getIncludedIds());
        }
        if (journeyRequest.getExcludedIds() != null) {
            // The excluded ids get a new list, so later changes to the source list do not reach
            // the copy.
            this.excludedIds = new ArrayList<String>(journeyRequest.getExcludedIds());
        }
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public Location2 getOrigin() {
        return origin;
    }

    public void setOrigin(Location2 origin) {
        this.origin = origin;
    }

    /**
     * This returns the live list, so waypoints added through it bypass flag 4.
     */
    public List<String> getWaypoints() {
        return waypoints;
    }

    /**
     * Null or empty strings are skipped. Bit 4 is set whenever the list is non-empty after the
     * call, even if this call added nothing.
     */
    public void addWaypoint(String waypoint) {
        if (!TextUtils.isEmpty(waypoint)) {
            waypoints.add(waypoint);
        }
        if (waypoints.size() > 0) {
            flags |= 4;
        }
    }

    public void addWaypoints(List<String> waypointList) {
        if (waypointList != null) {
            for (String str : waypointList) {
                addWaypoint(str);
            }
        }
    }

    /**
     * The text is split at each "|". For example, "A||B" gives "A", "" and "B"; the empty part is
     * dropped and two waypoints are added. Null text is ignored.
     */
    public void addWaypointsFromText(String text) {
        if (text != null) {
            addWaypoints(Arrays.asList(text.split("\\|")));
        }
    }

    public int getTransferLimit() {
        return transferLimit;
    }

    /**
     * Any non-zero limit, negative ones included, sets bit 2. Setting 0 later leaves the bit set.
     */
    public void setTransferLimit(int transferLimit) {
        this.transferLimit = transferLimit;
        if (this.transferLimit != 0)
            this.flags |= 2;
    }

    public boolean isNoWalk() {
        return noWalk;
    }

    public void setNoWalk(boolean noWalk) {
        this.noWalk = noWalk;
    }

    public boolean isBikeOnly() {
        return bikeOnly;
    }

    public void setBikeOnly(boolean bikeOnly) {
        this.bikeOnly = bikeOnly;
    }

    public GeoPoint getStartArea() {
        return startArea;
    }

    public GeoPoint getDestArea() {
        return destArea;
    }

    /**
     * Both points are stored as given, without copies, unlike in the copy constructor.
     */
    public void setAreas(GeoPoint start, GeoPoint dest) {
        this.startArea = start;
        this.destArea = dest;
    }

    @Override
    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public DateTime getDateTime() {
        return dateTime;
    }

    public int getLimit() { return limit; }
    public void setLimit(int limit) { this.limit = limit; }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<String> getIncludedIds() {
        return includedIds;
    }

    public List<String> getExcludedIds() {
        return this.excludedIds;
    }

    public void setExcludedIds(List<String> excludedIds) {
        this.excludedIds = excludedIds;
    }

    public GeoPoint getArea() {
        return area;
    }

    public void setArea(GeoPoint area) {
        this.area = area;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public RequestMode getMode() {
        return mode;
    }

    public void setMode(RequestMode mode) {
        this.mode = mode;
    }

    /**
     * Sets the mode by its number in the location search: 2 is DESTINATION, 7 is VIA, others are
     * UNKNOWN.
     */
    public void setMode(int mode) {
        // For example, 7 gives VIA, while 1 and 0 both give UNKNOWN.
        this.mode = mode == 2 ? RequestMode.DESTINATION : mode == 7 ? RequestMode.VIA : RequestMode.UNKNOWN;
    }

    /** The kind (type number) of the locations asked for, 0 for any. */
    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setLocation(Location2 location) {
        setOrigin(location);
    }
}
