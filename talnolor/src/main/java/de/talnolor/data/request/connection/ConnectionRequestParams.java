/*
 * Wraps a connection request for the request form: getOptions hands out a copy to edit, and
 * setOptions writes the edited options back while start, target and time stay as they are. The
 * other methods give the form its own names for tidying the entries, for the extra change time and
 * for swapping the route.
 */
package de.talnolor.data.request.connection;

import java.util.Map;

/**
 * The parameters of a connection request as the request form edits them.
 */
public class ConnectionRequestParams extends ConnectionRequest {

    /**
     * Both constructors pass straight on to ConnectionRequest, one from another request and one
     * from a map of parameter strings.
     */
    public ConnectionRequestParams(ConnectionRequest request) {
        super(request);
    }

    public ConnectionRequestParams(Map<String, String> params) {
        super(params);
    }

    /** A copy of the request for editing its options. */
    public ConnectionRequestParams getOptions() {
        return new ConnectionRequestParams(this);
    }

    /**
     * Takes the options of the other request over, the vias among them; start, target and time
     * stay.
     */
    public void setOptions(ConnectionRequestParams options) {
        applyFrom(options);
    }

    /**
     * Copies the settings one by one, so a setting added to ConnectionRequest is carried over by
     * setOptions only if a line for it is added here.
     */
    private void applyFrom(ConnectionRequestParams other) {
        setDirectConnection(other.isDirectConnection());
        setBikeDisableInclines(other.isBikeDisableInclines());
        setBikeSpeed(other.getBikeSpeed());
        setBikeUseInfrastructure(other.isBikeUseInfrastructure());
        setCarMaxCarPath(other.getCarMaxCarPath());
        setCarMode(other.getCarMode());
        setCarSpeed(other.getCarSpeed());
        setCarUseMotorway(other.isCarUseMotorway());
        setCheapConnection(other.isCheapConnection());
        setDisableElevator(other.isDisableElevator());
        setDisableEscalator(other.isDisableEscalator());
        setDisableStairs(other.isDisableStairs());
        setMaxBicyclePath(other.getMaxBicyclePath());
        setMaxChangeCount(other.getMaxChangeCount());
        setMaxFootPath(other.getMaxFootPath());
        setMinChangeTime(other.getMinChangeTime());
        setSupplChangeTime(other.getSupplChangeTime());
        setChangeSpeed(other.getChangeSpeed());
        setSpeed(other.getSpeed());
        setRequestVariant(other.getRequestVariant());
        setUnsharpSearch(other.isUnsharpSearch());
        setSearchGisProfile(other.getSearchGisProfile());
        setBikeReplacesWalk(other.isBikeReplacesWalk());
        setJourneyFilterLinesInclude(other.isJourneyFilterLinesInclude());
        setJourneyFilterLines(other.getJourneyFilterLines());
        setPreferKnownRoutes(other.isPreferKnownRoutes());
        setPeriod(other.getPeriod());
        setProducts(other.getProducts());
        setBaim(other.getBaim());
        setBike(other.isBike());
        setWheelchair(other.isWheelchair());
        setLowFloorOnly(other.isLowFloorOnly());
        // The count is set first and the loop bound is then read back from this request, so each
        // via index is written, e.g. with 2 vias the locations and durations at 0 and 1.
        setViaCount(other.getViaCount());
        for (int i = 0; i < getViaCount(); i++) {
            setViaLocation(i, other.getViaLocation(i));
            setViaDuration(i, other.getViaDuration(i));
        }
    }

    /** Tidies the entries: vias without location are dropped. */
    public void commit() {
        compactEntries();
    }

    /**
     * The form's name for the supplementary change time; this getter and the setter below read and
     * write that same value.
     */
    public int getAdditionalChangeTime() {
        return getSupplChangeTime();
    }

    public void setAdditionalChangeTime(int minutes) {
        setSupplChangeTime(minutes);
    }

    /** Start and target change places; the vias are reversed. */
    public void swapLocations() {
        reverseRoute();
    }
}
