/*
 * Enumerates the service methods and gives each one its JSON name and the HCIServiceResult
 * subclass that belongs to it. Gson maps a constant to and from its @SerializedName string, and
 * fromValue does the same through a static lookup map built once at class load. getResultClass
 * lets code holding a method pick the class to read its result into.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIServiceMethod {

    @SerializedName("TripSearch")
    TRIP_SEARCH("TripSearch", HCIServiceResult_TripSearch.class),

    @SerializedName("SearchOnTrip")
    SEARCH_ON_TRIP("SearchOnTrip", HCIServiceResult_SearchOnTrip.class),

    @SerializedName("Reconstruction")
    RECONSTRUCTION("Reconstruction", HCIServiceResult_Reconstruction.class),

    @SerializedName("LocMatch")
    LOC_MATCH("LocMatch", HCIServiceResult_LocMatch.class),

    @SerializedName("LocGeoPos")
    LOC_GEO_POS("LocGeoPos", HCIServiceResult_LocGeoPos.class),

    @SerializedName("LocDetails")
    LOC_DETAILS("LocDetails", HCIServiceResult_LocDetails.class),

    @SerializedName("LocGraph")
    LOC_GRAPH("LocGraph", HCIServiceResult_LocGraph.class),

    @SerializedName("StationBoard")
    STATION_BOARD("StationBoard", HCIServiceResult_StationBoard.class),

    @SerializedName("JourneyDetails")
    JOURNEY_DETAILS("JourneyDetails", HCIServiceResult_JourneyDetails.class),

    @SerializedName("JourneyMatch")
    JOURNEY_MATCH("JourneyMatch", HCIServiceResult_JourneyMatch.class),

    @SerializedName("JourneyGeoPos")
    JOURNEY_GEO_POS("JourneyGeoPos", HCIServiceResult_JourneyGeoPos.class),

    @SerializedName("HimSearch")
    HIM_SEARCH("HimSearch", HCIServiceResult_HimSearch.class),

    @SerializedName("OneFieldSearch")
    ONE_FIELD_SEARCH("OneFieldSearch", HCIServiceResult_OneFieldSearch.class),

    @SerializedName("ServerInfo")
    SERVER_INFO("ServerInfo", HCIServiceResult_ServerInfo.class),

    /**
     * Constant names are not wire names: SUBSCRIPTION_USER_CREATE is written as
     * "SubscrUserCreate". So valueOf("SubscrUserCreate") fails, while
     * fromValue("SubscrUserCreate") returns this constant.
     */
    @SerializedName("SubscrUserCreate")
    SUBSCRIPTION_USER_CREATE("SubscrUserCreate", HCIServiceResult_SubscrUserCreate.class),

    @SerializedName("SubscrUserUpdate")
    SUBSCRIPTION_USER_UPDATE("SubscrUserUpdate", HCIServiceResult_SubscrUserUpdate.class),

    @SerializedName("SubscrCreate")
    SUBSCRIPTION_CREATE("SubscrCreate", HCIServiceResult_SubscrCreate.class),

    @SerializedName("SubscrUpdate")
    SUBSCRIPTION_UPDATE("SubscrUpdate", HCIServiceResult_SubscrUpdate.class),

    @SerializedName("SubscrDelete")
    SUBSCRIPTION_DELETE("SubscrDelete", HCIServiceResult_SubscrDelete.class),

    @SerializedName("SubscrSearch")
    SUBSCRIPTION_SEARCH("SubscrSearch", HCIServiceResult_SubscrSearch.class),

    @SerializedName("SubscrDetails")
    SUBSCRIPTION_DETAILS("SubscrDetails", HCIServiceResult_SubscrDetails.class);

    private final String value;
    /**
     * Fixed per constant and bounded to HCIServiceResult subtypes, so each method names exactly
     * one result class; for example, STATION_BOARD pairs with HCIServiceResult_StationBoard.
     */
    private final Class<? extends HCIServiceResult> resultClass;

    HCIServiceMethod( String v, Class<? extends HCIServiceResult> resultClass ) {
        value = v;
        this.resultClass = resultClass;
    }

    /**
     * The type of the result that a frame of this method carries.
     */
    public Class<? extends HCIServiceResult> getResultClass() {
        return resultClass;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Resolves a wire name through constants, and case matters. "TripSearch" yields TRIP_SEARCH,
     * while "tripsearch" or null throw IllegalArgumentException carrying the input as the message.
     */
    public static HCIServiceMethod fromValue( String value ) {
        HCIServiceMethod constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    private static Map<String, HCIServiceMethod> constants = new HashMap<String, HCIServiceMethod>();

    static {
        // Keys the map by wire value. Each value here is distinct, so no constant overwrites
        // another. The block must follow the map field, because enum constants exist before other
        // static initializers run in order.
        for ( HCIServiceMethod c : values() ) {
            constants.put( c.value, c );
        }
    }

}
