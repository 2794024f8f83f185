/*
 * Turns a ConnectionRequest into a serializable HCIRequest holding one service frame: a trip
 * search, or a search-on-trip when the request carries a journey id or a reconstruction parameter.
 * createRequest and createRequestWithContext both end in createTripRequest, which picks the frame
 * kind, while fillConnectionRequest fills the fields both kinds share: locations, vias,
 * change-time limits, journey filters and GIS filters. Much of the filter content comes from
 * AppSettings keys formed from the request variant plus a suffix and index, and flags such as
 * tariff, passlist and polyline fall back to the inherited defaults. One LocationConverter field
 * performs the location conversions, while toConnections uses a fresh converter.
 */
package de.talnolor.hci.connection;

import de.talnolor.app.AppSettings;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.connection.DataConverter;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.hci.access.HciAccessConfig;
import de.talnolor.hci.convert.HciHelper;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCIAntiViaLocation;
import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIGisFilterMode;
import de.talnolor.hci.model.HCIGisFilterType;
import de.talnolor.hci.model.HCIGisProfile;
import de.talnolor.hci.model.HCIGisType;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationData;
import de.talnolor.hci.model.HCILocationDataType;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIPTSearchMode;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCISearchOnTripMode;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_ConnectionData;
import de.talnolor.hci.model.HCIServiceRequest_SearchOnTrip;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;
import de.talnolor.hci.model.HCIViaLocation;
import de.talnolor.utils.DisplayFlags;
import de.talnolor.utils.StringUtil;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ConnectionRequestBuilder extends HciRequestBase {
    /**
     * Shared by every location conversion in this builder (origin, target, vias, anti-vias,
     * search-on-trip location, preferred locations); toConnections does not use it.
     */
    private LocationConverter locationConverter = new LocationConverter();
    private HciHelper helper = new HciHelper();

    /**
     * All arguments go unchanged to the base class, which supplies createBaseRequest,
     * createRequestConfig, createTariffRequest and the defaults object used below.
     */
    public ConnectionRequestBuilder(String baseUrl, String accessId,
                                    TextFields textFields, DisplayFlags flags, ViewSettings viewSettings,
                                    HciAccessConfig accessConfig) {
        super(baseUrl, accessId, textFields, flags, viewSettings, accessConfig);
    }

    public HciHelper getHelper() {
        return helper;
    }

    /**
     * Fills the fields common to trip search and search-on-trip requests; callers create the
     * concrete request and add their own frame-specific fields afterwards. The journey filter list
     * is built in a fixed order: bike carriage, configured variant filters (which clear the list
     * first), group, products, BAIM meta, lines, indoor attributes, defined filter strings, then
     * attribute filters. A null connRequest is rejected with IllegalArgumentException.
     */
    private void fillConnectionRequest(HCIServiceRequest_ConnectionData hciRequest, ConnectionRequest connRequest) {
        if (connRequest == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        AppSettings settings = AppSettings.getInstance();

        List<HCILocation> hciLocations = new LinkedList<>();
        HCILocation location = locationConverter.toHciLocation(connRequest.getOrigin());
        // A substring test against the comma-separated list, so a variant such as "KR" switches
        // the origin's location type to A; the same test is repeated for the search-on-trip
        // location.
        if (connRequest.getRequestVariant() != null && "PR,BR,KR".contains(connRequest.getRequestVariant())) {
            location.setType(HCILocationType.A);
        }
        hciLocations.add(location);
        hciRequest.setDepLocL(hciLocations);

        hciLocations = new LinkedList<>();
        hciLocations.add(locationConverter.toHciLocation(connRequest.getTarget()));
        hciRequest.setArrLocL(hciLocations);

        hciRequest.setOutFrwd(connRequest.isOutwardForward());
        hciRequest.setRetFrwd(connRequest.isOutwardForward());
        hciRequest.setEconomic(connRequest.isCheapConnection());
        hciRequest.setIndoor(connRequest.isIndoor());

        // Handle via locations
        List<HCIViaLocation> viaList = new LinkedList<>();
        Location2 viaLocation;
        HCIViaLocation hciViaLocation;
        // Walks every via slot up to the configured maximum and skips null slots, so gaps are
        // closed up: vias in slots 0 and 2 with a maximum of 3 yield a list of two entries, each
        // keeping its own slot's duration.
        for (int i = 0; i < AppSettings.getInstance().getMaxViaCount(); i++) {
            viaLocation = connRequest.getViaLocation(i);
            if (viaLocation != null) {
                hciViaLocation = new HCIViaLocation();
                hciViaLocation.setLoc(locationConverter.toHciLocation(viaLocation));
                viaList.add(hciViaLocation);
                // Setting the minimum stay after adding is harmless because the list holds the
                // same object.
                hciViaLocation.setMin(connRequest.getViaDuration(i));
            }
        }
        // The via list is only attached when non-empty, so requests without vias leave the field
        // unset instead of sending an empty list.
        if (viaList.size() > 0) {
            hciRequest.setViaLocL(viaList);
        }

        // Handle anti-via locations
        List<HCIAntiViaLocation> antiviaList = new LinkedList<>();
        HCIAntiViaLocation hciAntiViaLocation;

        // Same slot walk as for vias, bounded by the separate anti-via maximum; anti-vias carry no
        // duration.
        for (int j = 0; j < AppSettings.getInstance().getMaxAntiViaCount(); j++) {
            viaLocation = connRequest.getAntiViaLocation(j);
            if (viaLocation != null) {
                hciAntiViaLocation = new HCIAntiViaLocation();
                hciAntiViaLocation.setLoc(locationConverter.toHciLocation(viaLocation));
                antiviaList.add(hciAntiViaLocation);
            }
        }
        if (antiviaList.size() > 0) {
            hciRequest.setAntiViaLocL(antiviaList);
        }

        // Zero is treated as "not given", so a minimum change time is only sent when it is
        // non-zero.
        if (connRequest.getMinChangeTime() != 0) {
            hciRequest.setMinChgTime(connRequest.getMinChangeTime());
        }
        // A change speed of exactly 100 is not sent; any other value, including 0, is passed as
        // the extended change time.
        if (connRequest.getChangeSpeed() != 100) {
            hciRequest.setExtChgTime(connRequest.getChangeSpeed());
        }
        // Only positive supplementary change times are sent; zero and negatives leave the field
        // unset.
        if (connRequest.getSupplChangeTime() > 0) {
            hciRequest.setSupplChgTime(connRequest.getSupplChangeTime());
        }

        // -1 marks an unset maximum change count.
        if (connRequest.getMaxChangeCount() != -1) {
            hciRequest.setMaxChg(connRequest.getMaxChangeCount());
        }

        // Runs after the max-change step so a direct connection always wins: a request with max
        // change count 3 and the direct flag set sends 0.
        if (connRequest.isDirectConnection()) {
            hciRequest.setMaxChg(0);
        }

        // The single-argument lookup gates the call and the defaulted lookup supplies the value,
        // so getIV is only sent for variants whose "<variant>_RP_IV" setting reports true;
        // "_RP_PT" below works the same way.
        if (connRequest.getRequestVariant() != null && settings.getBoolean(connRequest.getRequestVariant() + "_RP_IV")) {
            hciRequest.setGetIV(settings.getBoolean(connRequest.getRequestVariant() + "_RP_IV", false));
        }
        if (connRequest.getRequestVariant() != null && settings.getBoolean(connRequest.getRequestVariant() + "_RP_PT")) {
            hciRequest.setGetPT(settings.getBoolean(connRequest.getRequestVariant() + "_RP_PT", false));
        }

        // Becomes true when a configured variant filter has type PROD, which later suppresses the
        // product filter taken from the request itself.
        List<HCIJourneyFilter> filterList = new LinkedList<>();
        boolean productFilterDefined = false;

        if (connRequest.isBikeCarriage()) {
            HCIJourneyFilter filter = new HCIJourneyFilter();
            filter.setType(HCIJourneyFilterType.BC);
            filter.setMode(HCIJourneyFilterMode.INC);
            filterList.add(filter);
        }

        // check if configured filters are defined for this request variant
        if (connRequest.getRequestVariant() != null && settings.getBoolean(connRequest.getRequestVariant() + "_RP_JNY_FILTER_TYPE_0")) {
            HCIJourneyFilterType type;
            HCIJourneyFilterMode mode;
            String value;

            filterList.clear();

            // Reads consecutive indexes 0, 1, 2, ... and stops at the first index whose TYPE key
            // the settings do not report as true, so entries after a gap are never read.
            for (int i = 0; settings.getBoolean(connRequest.getRequestVariant() + "_RP_JNY_FILTER_TYPE_" + i); i++) {
                type = HCIJourneyFilterType.fromValue(settings.getString((connRequest.getRequestVariant() + "_RP_JNY_FILTER_TYPE_" + i), null));
                mode = HCIJourneyFilterMode.fromValue(settings.getString((connRequest.getRequestVariant() + "_RP_JNY_FILTER_MODE_" + i), null));
                value = settings.getString((connRequest.getRequestVariant() + "_RP_JNY_FILTER_VALUE_" + i), null);

                addJourneyFilter(filterList, type, mode, value);

                if (type == HCIJourneyFilterType.PROD) {
                    productFilterDefined = true;
                }
            }
        }

        // if original connection request (not revitalization) add group information
        if (hciRequest instanceof HCIServiceRequest_TripSearch && AppSettings.getInstance().getBoolean("USE_SERVER_CONNECTION_GROUPS", false)) {
            ((HCIServiceRequest_TripSearch) hciRequest).setGetConGroups(true);

            // Variant "DEFAULT" adds no group filter; any other variant, null included, adds a
            // GROUP include filter whose value is the variant itself.
            if (!"DEFAULT".equals(connRequest.getRequestVariant())) {
                addJourneyFilter(filterList, HCIJourneyFilterType.GROUP, HCIJourneyFilterMode.INC, connRequest.getRequestVariant());
            }
        }

        // use only if no specific filter for prod filter defined
        if (!productFilterDefined && connRequest.getProducts() != null && connRequest.getProducts().length() > 0) {
            // The request's product string is sent as a BIT-mode PROD filter only when it is
            // non-empty and no configured filter already set products.
            addJourneyFilter(filterList, HCIJourneyFilterType.PROD, HCIJourneyFilterMode.BIT, connRequest.getProducts());
        }

        //Add filters for BAIM
        if (settings.getBoolean("BAIM_ENABLED", false)) {
            // The request's BAIM index selects one entry of this array; an index at or beyond the
            // array length, or an empty entry, adds no meta filter. For an array of three entries,
            // index 3 is skipped.
            String[] baimMetaFilters = settings.getStringArray("BAIM_META_FILTERS", "");
            if (baimMetaFilters.length > connRequest.getBaimIndex() && !"".equals(baimMetaFilters[connRequest.getBaimIndex()])) {
                HCIJourneyFilter filter = new HCIJourneyFilter();
                filter.setType(HCIJourneyFilterType.META);
                filter.setMode(HCIJourneyFilterMode.INC);
                filter.setMeta(baimMetaFilters[connRequest.getBaimIndex()]);
                filterList.add(filter);
            }
        }

        // The selected lines are joined into one comma-separated value, and the include flag
        // chooses INC over EXC for the whole set.
        if (settings.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false) && connRequest.getJourneyFilterLines() != null) {
            addJourneyFilter(filterList, HCIJourneyFilterType.LINE,
                    connRequest.isJourneyFilterLinesInclude() ? HCIJourneyFilterMode.INC : HCIJourneyFilterMode.EXC,
                    StringUtil.join(connRequest.getJourneyFilterLines(), ","));
        }

        // Indoor requests get extra TR/RT facility exclusions before the defined and attribute
        // filters are appended.
        if (connRequest.isIndoor()) {
            addAttributeFilters(filterList, connRequest);
        }

        addFilterStrings(filterList, connRequest);
        addAttributeJourneyFilters(filterList, connRequest);
        // The journey filter list is always set, even when empty.
        hciRequest.setJnyFltrL(filterList);

        List<HCIGisFilter> gisList = new LinkedList<>();
        HCIGisFilter filter;
        String value;
        HCIGisFilterType type;
        HCIGisFilterMode mode;

        // Configured GIS filters follow the same indexed key pattern as the journey filters
        // ("_RP_FILTER_TYPE_", "_RP_FILTER_MODE_", "_RP_FILTER_META_"), but this list is not
        // cleared and is added to afterwards.
        if (connRequest.getRequestVariant() != null && settings.getBoolean(connRequest.getRequestVariant() + "_RP_FILTER_TYPE_0")) {
            for (int i = 0; settings.getBoolean(connRequest.getRequestVariant() + "_RP_FILTER_TYPE_" + i); i++) {
                filter = new HCIGisFilter();
                type = HCIGisFilterType.fromValue(settings.getString((connRequest.getRequestVariant() + "_RP_FILTER_TYPE_" + i), null));
                mode = HCIGisFilterMode.fromValue(settings.getString((connRequest.getRequestVariant() + "_RP_FILTER_MODE_" + i), null));
                value = settings.getString((connRequest.getRequestVariant() + "_RP_FILTER_META_" + i), null);
                filter.setType(type);
                filter.setMode(mode);
                filter.setMeta(value);
                gisList.add(filter);
            }
        }

        // The order of these calls fixes the order of the GIS filters: foot, bike, car, then the
        // saved profile.
        addFootGisFilters(gisList, connRequest);
        addBikeGisFilters(gisList, connRequest);
        addCarGisFilters(gisList, connRequest);
        addSavedProfileFilter(gisList, connRequest);

        hciRequest.setGisFltrL(gisList);

        // A tariff request is attached only when the defaults enable tariffs; the same flag also
        // drives setGetTariff below.
        if (defaults.isTariff()) {
            hciRequest.setTrfReq(createTariffRequest());
        }

        if (connRequest.isUnsharpSearch()) {
            hciRequest.setUshrp(true);
        }

        // A passlist value set on the connection request overrides the default; polyline below
        // follows the same rule.
        if (connRequest.getPasslist() != null) {
            hciRequest.setGetPasslist(connRequest.getPasslist());
        } else {
            hciRequest.setGetPasslist(defaults.getPasslist());
        }

        if (connRequest.getPolyline() != null) {
            hciRequest.setGetPolyline(connRequest.getPolyline());
        } else {
            hciRequest.setGetPolyline(defaults.getPolyline());
        }

        hciRequest.setGetTariff(defaults.isTariff());
        hciRequest.setGetEco(defaults.isEco());

        // Only FIRST and LAST map to a search mode; any other filter value leaves pt unset.
        if (connRequest.getFilter() != null) {
            switch (connRequest.getFilter()) {
                case FIRST:
                    hciRequest.setPt(HCIPTSearchMode.FRST);
                    break;
                case LAST:
                    hciRequest.setPt(HCIPTSearchMode.LAST);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a filter with type, mode and value only (no meta) and appends it, so filters needing
     * a meta field are built by hand instead.
     */
    private void addJourneyFilter(List<HCIJourneyFilter> filterList, HCIJourneyFilterType type, HCIJourneyFilterMode mode, String value) {
        HCIJourneyFilter filter = new HCIJourneyFilter();
        filter.setType(type);
        filter.setMode(mode);
        filter.setValue(value);

        filterList.add(filter);
    }

    /**
     * Each defined filter is a colon-separated string "J:<type>:<mode>:<value>". For type META the
     * mode part is ignored and the fourth part becomes the meta; otherwise parts two and three
     * become mode and value. Any first part other than "J" throws IllegalArgumentException, and a
     * "J" string with fewer than four parts fails on array indexing. An empty array adds nothing.
     */
    private void addFilterStrings(List<HCIJourneyFilter> filterList, ConnectionRequest connRequest) {
        String[] definedFilters = connRequest.getDefinedFilters();
        HCIJourneyFilter hciFilter;

        for (String filter : definedFilters) {
            String[] parts = filter.split(":");
            hciFilter = new HCIJourneyFilter();

            switch (parts[0]) {
                case "J": {
                    HCIJourneyFilterType type = HCIJourneyFilterType.fromValue(parts[1]);
                    hciFilter.setType(type);
                    if (type == HCIJourneyFilterType.META) {
                        hciFilter.setMeta(parts[3]);
                    } else {
                        hciFilter.setMode(HCIJourneyFilterMode.fromValue(parts[2]));
                        hciFilter.setValue(parts[3]);
                    }
                    filterList.add(hciFilter);
                    break;
                }
                default:
                    throw new IllegalArgumentException("Invalid defined filter! Filter-type unknown. Filter was " + filter);
            }
        }
    }

    /**
     * Elevator use excludes both TR and RT; disabled stairs exclude only TR and disabled
     * escalators only RT. Only called for indoor requests.
     */
    private void addAttributeFilters(List<HCIJourneyFilter> filterList, ConnectionRequest connRequest) {
        if (connRequest.isDisableStairs() || connRequest.isUseElevator()) {
            addJourneyFilter(filterList, HCIJourneyFilterType.ATTRF, HCIJourneyFilterMode.EXC, "TR");
        }
        if (connRequest.isDisableEscalator() || connRequest.isUseElevator()) {
            addJourneyFilter(filterList, HCIJourneyFilterType.ATTRF, HCIJourneyFilterMode.EXC, "RT");
        }
    }

    /**
     * Adds disabled profiles of the given type: one in mode T when foot is false, then always one
     * in mode FB. The one call here passes false, so two disabled filters are added.
     */
    private void addDefaultGisFilters(HCIGisType gisType, boolean foot, List<HCIGisFilter> gisList) {
        HCIGisFilter filter;
        HCIGisProfile profile;
        if (!foot) {
            filter = new HCIGisFilter();
            filter.setType(HCIGisFilterType.P);
            filter.setMode(HCIGisFilterMode.T);

            profile = new HCIGisProfile();
            profile.setEnabled(false);
            profile.setType(gisType);

            filter.setProfile(profile);
            gisList.add(filter);
        }

        filter = new HCIGisFilter();
        filter.setType(HCIGisFilterType.P);
        filter.setMode(HCIGisFilterMode.FB);

        profile = new HCIGisProfile();
        profile.setEnabled(false);
        profile.setType(gisType);

        filter.setProfile(profile);

        gisList.add(filter);
    }

    /**
     * Adds nothing when the bike replaces walking. When walking is not allowed, disabled foot
     * profiles switch walking off. Otherwise the variant picks the mode: OV, DEFAULT or null give
     * FB, FOOT gives T, BR, PR or KR give B, and any other variant leaves U. The profile filter is
     * added only when a maximum foot path or a raw speed was set.
     */
    private void addFootGisFilters(List<HCIGisFilter> gisList, ConnectionRequest connRequest) {
        boolean gisFilter = false;
        HCIGisFilter filter;
        HCIGisProfile profile;
        HCIGisFilterMode mode = HCIGisFilterMode.U;

        if (!connRequest.isBikeReplacesWalk()) {
            if (!connRequest.isWalkAllowed()) {
                addDefaultGisFilters(HCIGisType.F, false, gisList);
            } else {
                if ("OV".equals(connRequest.getRequestVariant()) || connRequest.getRequestVariant() == null || "DEFAULT".equals(connRequest.getRequestVariant())) {
                    mode = HCIGisFilterMode.FB;
                } else if ("FOOT".equals(connRequest.getRequestVariant())) {
                    mode = HCIGisFilterMode.T;
                } else if ("BR".equals(connRequest.getRequestVariant()) || "PR".equals(connRequest.getRequestVariant()) || "KR".equals(connRequest.getRequestVariant())) {
                    mode = HCIGisFilterMode.B;
                }

                filter = new HCIGisFilter();
                filter.setType(HCIGisFilterType.P);
                filter.setMode(mode);

                profile = new HCIGisProfile();
                profile.setType(HCIGisType.F);
                profile.setEnabled(true);

                // A maximum foot path other than -1 adds the profile even when the mode is still
                // U.
                if ((connRequest.getMaxFootPath() != -1)) {
                    profile.setMaxdist(connRequest.getMaxFootPath());
                    gisFilter = true;
                }

                // Speeds 0 to 9 are speed classes sent as a meta filter (0 slow, 2 fast, any other
                // normal); a value outside that range other than -1 is sent as the profile speed.
                // For variant FOOT with speed 25, the profile gets speed 25 and is added in mode
                // T. Neither branch applies in mode U.
                if (((connRequest.getFootSpeed() > -1) && (connRequest.getFootSpeed() < 10)) && (mode != HCIGisFilterMode.U)) {
                    HCIGisFilter speedFilter = new HCIGisFilter();
                    speedFilter.setMode(mode);
                    speedFilter.setType(HCIGisFilterType.M);
                    switch (connRequest.getFootSpeed()) {
                        case 0:
                            speedFilter.setMeta("foot_speed_slow");
                            break;
                        case 2:
                            speedFilter.setMeta("foot_speed_fast");
                            break;
                        default:
                            speedFilter.setMeta("foot_speed_normal");
                            break;
                    }
                    gisList.add(speedFilter);
                } else if ((connRequest.getFootSpeed() != -1) && (mode != HCIGisFilterMode.U)) {
                    profile.setSpeed(connRequest.getFootSpeed());
                    gisFilter = true;
                }

                if (gisFilter) {
                    filter.setProfile(profile);
                    gisList.add(filter);
                }
            }
        }
    }

    /**
     * The variant picks the bike mode: FM or bike carriage give FB, BIKE gives T, BR gives F, and
     * anything else leaves U, which suppresses all bike filters except "bike_only".
     */
    private void addBikeGisFilters(List<HCIGisFilter> gisList, ConnectionRequest connRequest) {
        // check for bikefilters
        HCIGisFilter filter;
        HCIGisProfile profile;
        HCIGisFilterMode mode = HCIGisFilterMode.U;

        if ("FM".equals(connRequest.getRequestVariant()) || connRequest.isBikeCarriage()) {
            mode = HCIGisFilterMode.FB;
        } else if ("BIKE".equals(connRequest.getRequestVariant())) {
            mode = HCIGisFilterMode.T;
        } else if ("BR".equals(connRequest.getRequestVariant())) {
            mode = HCIGisFilterMode.F;
        }

        // A maximum bicycle path is sent only when it is neither -1 nor 1 and the mode is neither
        // U nor T, so variant BIKE never gets a distance profile.
        if ((connRequest.getMaxBicyclePath() != -1) && (connRequest.getMaxBicyclePath() != 1) && (mode != HCIGisFilterMode.U) && (mode != HCIGisFilterMode.T)) {

            filter = new HCIGisFilter();
            filter.setType(HCIGisFilterType.P);
            filter.setMode(mode);

            profile = new HCIGisProfile();
            profile.setType(HCIGisType.B);
            profile.setMaxdist(connRequest.getMaxBicyclePath());
            profile.setEnabled(true);

            filter.setProfile(profile);
            gisList.add(filter);
        }

        if ((connRequest.isBikeDisableInclines()) && (mode != HCIGisFilterMode.U)) {
            filter = new HCIGisFilter();
            filter.setMode(mode);
            filter.setType(HCIGisFilterType.M);
            filter.setMeta("bike_noascents");
            gisList.add(filter);
        }

        if ((connRequest.isBikeUseInfrastructure()) && (mode != HCIGisFilterMode.U)) {
            filter = new HCIGisFilter();
            filter.setMode(mode);
            filter.setType(HCIGisFilterType.M);
            filter.setMeta("bike_preferbikeroute");
            gisList.add(filter);
        }

        // Added whenever the bike replaces walking, always in mode FB, independent of the
        // variant-derived mode.
        if (connRequest.isBikeReplacesWalk()) {
            filter = new HCIGisFilter();
            filter.setType(HCIGisFilterType.M);
            filter.setMode(HCIGisFilterMode.FB);
            filter.setMeta("bike_only");
            gisList.add(filter);
        }

        // Bike speed classes are 0 slow, 2 fast, 3 e-bike, and any other value in 0 to 9 normal;
        // values outside 0 to 9 are ignored, unlike foot speed.
        if (((connRequest.getBikeSpeed() > -1) && (connRequest.getBikeSpeed() < 10)) && (mode != HCIGisFilterMode.U)) {
            HCIGisFilter speedFilter = new HCIGisFilter();
            speedFilter.setMode(mode);
            speedFilter.setType(HCIGisFilterType.M);
            switch (connRequest.getBikeSpeed()) {
                case 0:
                    speedFilter.setMeta("bike_speed_slow");
                    break;
                case 2:
                    speedFilter.setMeta("bike_speed_fast");
                    break;
                case 3:
                    speedFilter.setMeta("bike_speed_ebike");
                    break;
                default:
                    speedFilter.setMeta("bike_speed_normal");
                    break;
            }
            gisList.add(speedFilter);
        }
    }

    /**
     * The saved profile is a colon-separated string: "M:<mode>:<meta>" adds one meta filter, "N"
     * adds nothing, and any other first part throws IllegalArgumentException. A null profile adds
     * nothing.
     */
    private void addSavedProfileFilter(List<HCIGisFilter> gisList, ConnectionRequest connRequest) {
        HCIGisFilter filter;
        String type;
        String value;

        if (connRequest.getSearchGisProfile() != null) {
            filter = new HCIGisFilter();

            String[] parts = connRequest.getSearchGisProfile().split(":");
            type = parts[0];
            switch (type) {
                case "M":
                    HCIGisFilterMode mode = HCIGisFilterMode.fromValue(parts[1]);
                    value = parts[2];
                    filter.setType(HCIGisFilterType.M);

                    filter.setMode(mode);
                    filter.setMeta(value);
                    break;
                case "N":
                    return;
                default:
                    throw new IllegalArgumentException("Unknown type of saved profile: " + type);
            }
            gisList.add(filter);
        }
    }

    /**
     * The variant picks mode and profile type: AZ gives FB with type K, CAR gives T with type U,
     * KR gives F with type K, PR gives F with type P, and anything else leaves both U, which adds
     * no car filters at all.
     */
    private void addCarGisFilters(List<HCIGisFilter> gisList, ConnectionRequest connRequest) {
        HCIGisFilterMode mode = HCIGisFilterMode.U;
        HCIGisType type = HCIGisType.U;

        if ("AZ".equals(connRequest.getRequestVariant())) {
            mode = HCIGisFilterMode.FB;
            type = HCIGisType.K;
        } else if ("CAR".equals(connRequest.getRequestVariant())) {
            mode = HCIGisFilterMode.T;
        } else if ("KR".equals(connRequest.getRequestVariant()) || "PR".equals(connRequest.getRequestVariant())) {
            mode = HCIGisFilterMode.F;
            if ("KR".equals(connRequest.getRequestVariant())) {
                type = HCIGisType.K;
            } else {
                type = HCIGisType.P;
            }
        }

        // Car mode 0 asks for the fastest route; any other value except -1 asks for the shortest.
        if ((connRequest.getCarMode() != -1) && (mode != HCIGisFilterMode.U)) {
            HCIGisFilter fastest = new HCIGisFilter();
            fastest.setMode(mode);
            fastest.setType(HCIGisFilterType.M);
            fastest.setMeta((connRequest.getCarMode() == 0 ? "car_fastest" : "car_shortest"));
            gisList.add(fastest);
        }

        // Car speed classes in 0 to 9 map to slow (0), fast (2) and normal (all others); values
        // outside that range are ignored.
        if (((connRequest.getCarSpeed() > -1) && (connRequest.getCarSpeed() < 10)) && (mode != HCIGisFilterMode.U)) {
            HCIGisFilter speedFilter = new HCIGisFilter();
            speedFilter.setMode(mode);
            speedFilter.setType(HCIGisFilterType.M);
            switch (connRequest.getCarSpeed()) {
                case 0:
                    speedFilter.setMeta("car_speed_slow");
                    break;
                case 2:
                    speedFilter.setMeta("car_speed_fast");
                    break;
                default:
                    speedFilter.setMeta("car_speed_normal");
                    break;
            }
            gisList.add(speedFilter);
        }

        // Needs a profile type besides the mode, so variant CAR, whose type stays U, never sends a
        // maximum car distance.
        if ((connRequest.getCarMaxCarPath() != -1) && (mode != HCIGisFilterMode.U) && (type != HCIGisType.U)) {
            HCIGisProfile profile;
            HCIGisFilter gisFilter;
            profile = new HCIGisProfile();
            profile.setType(type);
            profile.setMaxdist(connRequest.getCarMaxCarPath());

            gisFilter = new HCIGisFilter();
            gisFilter.setMode(mode);
            gisFilter.setType(HCIGisFilterType.P);
            gisFilter.setProfile(profile);
            gisList.add(gisFilter);
        }

        // Applies whenever motorways are not allowed and a car mode was chosen.
        if (!connRequest.isCarUseMotorway() && (mode != HCIGisFilterMode.U)) {
            HCIGisFilter gisFilter = new HCIGisFilter();

            gisFilter.setMode(mode);
            gisFilter.setType(HCIGisFilterType.M);
            gisFilter.setMeta("car_nomotorway");
            gisList.add(gisFilter);
        }
    }

    /**
     * Appended for every request, indoor or not; for indoor requests the w2/w3 exclusions come in
     * addition to the TR/RT ones from addAttributeFilters.
     */
    private void addAttributeJourneyFilters(List<HCIJourneyFilter> filterList, ConnectionRequest connRequest) {
        if (connRequest.isLowFloor()) {
            addJourneyFilter(filterList, HCIJourneyFilterType.ATTRJ, HCIJourneyFilterMode.INC, "LF");
        }
        if (connRequest.isDisableStairs()) {
            addJourneyFilter(filterList, HCIJourneyFilterType.ATTRF, HCIJourneyFilterMode.EXC, "w2");
        }
        if (connRequest.isDisableEscalator()) {
            addJourneyFilter(filterList, HCIJourneyFilterType.ATTRF, HCIJourneyFilterMode.EXC, "w3");
        }
        if (connRequest.isDisableElevator()) {
            addJourneyFilter(filterList, HCIJourneyFilterType.ATTRF, HCIJourneyFilterMode.EXC, "w4");
        }

    }

    /**
     * Builds a single SEARCH_ON_TRIP frame: the shared fields first, then journey-specific data,
     * then the reconstruction context. A null request returns null here, although
     * createTripRequest rejects null before calling it.
     */
    private HCIRequest buildSearchOnTripRequest(ConnectionRequest connRequest) {
        HCIRequest request = null;
        HCIServiceRequestFrame frame;
        HCIServiceRequest_SearchOnTrip sotReq;

        if (connRequest == null) {
            return request;
        }

        request = createBaseRequest();
        List<HCIServiceRequestFrame> list = new LinkedList<>();
        frame = new HCIServiceRequestFrame();
        HCIRequestConfig serviceRequestConfig = createRequestConfig();
        // The real-time mode comes from the request and is set on the frame config, the same as in
        // a trip search.
        serviceRequestConfig.setRtMode(DataConverter.toRtMode(connRequest.getRtMode()));
        frame.setCfg(serviceRequestConfig);
        frame.setMeth(HCIServiceMethod.SEARCH_ON_TRIP);
        sotReq = new HCIServiceRequest_SearchOnTrip();
        fillConnectionRequest(sotReq, connRequest);

        // With a journey id, the search starts on that journey at the given search-on-trip
        // location and date/time, sent as a departure entry.
        if (connRequest.getJourneyId() != null) {
            sotReq.setJid(connRequest.getJourneyId());
            sotReq.setSotMode(HCISearchOnTripMode.JI);

            HCILocationData locData = new HCILocationData();
            HCILocation hciLocation = locationConverter.toHciLocation(connRequest.getSotLocation());
            if (connRequest.getRequestVariant() != null && "PR,BR,KR".contains(connRequest.getRequestVariant())) {
                hciLocation.setType(HCILocationType.A);
            }
            locData.setLoc(hciLocation);
            locData.setType(HCILocationDataType.DEP);
            locData.setDate(DataConverter.toDate(connRequest.getSotDateTime()));
            locData.setTime(DataConverter.toTime(connRequest.getSotDateTime()));
            sotReq.setLocData(locData);
        }
        // The reconstruction parameter is sent as well when present, so both a journey id and a
        // reconstruction context can appear in one request.
        if (connRequest.getVnParameter() != null) {
            sotReq.setCtxRecon(connRequest.getVnParameter());
        }

        frame.setReq(sotReq);
        list.add(frame);
        request.setSvcReqL(list);
        return request;
    }

    /**
     * Plain entry point without scroll context or preferred locations.
     */
    public HCIRequest createRequest(ConnectionRequest connRequest) {
        return createRequestWithContext(connRequest, null);
    }

    /**
     * Passes the scroll context on, with no preferred locations.
     */
    public HCIRequest createRequestWithContext(ConnectionRequest connRequest, String ctxScr) {
        return createTripRequest(connRequest, null, ctxScr);
    }

    /**
     * Builds a trip request, or a search-on-trip request if a journey id or a reconstruction context is set.
     *
     * @param connRequest Object containing data for trip request
     * @param locations   List of preferred location objects
     * @param ctxScr      scroll context, may be null
     * @return the HCI request object that can be serialized
     */
    public HCIRequest createTripRequest(ConnectionRequest connRequest, List<Location2> locations, String ctxScr) {
        HCIRequest request = null;
        HCIServiceRequestFrame frame;
        HCIServiceRequest_TripSearch srFull;

        if (connRequest == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        // A reconstruction parameter or a journey id switches to search-on-trip, in which case the
        // preferred locations and the scroll context are not used.
        if (connRequest.getVnParameter() != null || connRequest.getJourneyId() != null) {
            request = buildSearchOnTripRequest(connRequest);
        } else {
            request = createBaseRequest();
            List<HCIServiceRequestFrame> list = new LinkedList<>();
            frame = new HCIServiceRequestFrame();
            HCIRequestConfig serviceRequestConfig = createRequestConfig();
            serviceRequestConfig.setRtMode(DataConverter.toRtMode(connRequest.getRtMode()));
            frame.setCfg(serviceRequestConfig);
            frame.setMeth(HCIServiceMethod.TRIP_SEARCH);
            srFull = new HCIServiceRequest_TripSearch();
            fillConnectionRequest(srFull, connRequest);

            // Preferred locations are only attached when the request asks for known routes; a null
            // list is ignored there.
            if (connRequest.isPreferKnownRoutes()) {
                addPreferredLocations(srFull, locations);
            }
            srFull.setLiveSearch(connRequest.isSotRequest());
            // With BAIM enabled, BAIM is requested always, or, under BAIM_ONLY_IF_NO_DEFAULT, only
            // when the request's BAIM setting is not the default one; with BAIM disabled, the
            // field stays unset.
            if (AppSettings.getInstance().getBoolean("BAIM_ENABLED", false)) {
                if (AppSettings.getInstance().getBoolean("BAIM_ONLY_IF_NO_DEFAULT", false)) {
                    srFull.setBaim(!connRequest.isDefaultBaim());
                } else {
                    srFull.setBaim(true);
                }
            }

            // Without a date/time, the outward date and time stay unset.
            DateTime dateTime = connRequest.getDateTime();
            if (dateTime != null) {
                srFull.setOutDate(DataConverter.toDate(dateTime));
                srFull.setOutTime(DataConverter.toTime(dateTime));
            }

            // Only positive periods are sent.
            if (connRequest.getPeriod() > 0) {
                srFull.setPeriod(connRequest.getPeriod());
            }

            if (ctxScr != null) {
                srFull.setCtxScr(ctxScr);
            }
            // Negative counts mean "not set": -1 is skipped while 0 is sent as an explicit count;
            // numF below follows the same rule.
            if (connRequest.getNumBackward() >= 0) {
                srFull.setNumB(connRequest.getNumBackward());
            }
            if (connRequest.getNumForward() >= 0) {
                srFull.setNumF(connRequest.getNumForward());
            }
            frame.setReq(srFull);
            list.add(frame);
            request.setSvcReqL(list);
        }
        return request;
    }

    /**
     * Converts each preferred location in list order; a null list leaves the field unset.
     */
    private void addPreferredLocations(HCIServiceRequest_TripSearch tripSearch, List<Location2> locations) {
        if (locations != null) {
            List<HCILocation> prefLocations = new ArrayList<>();
            for (Location2 location : locations) {
                prefLocations.add(locationConverter.toHciLocation(location));
            }
            tripSearch.setPrefLocL(prefLocations);
        }
    }

    /**
     * Delegates to a newly created LocationConverter rather than the shared field.
     */
    public List<Connection> toConnections(HCIResult result) {
        return new LocationConverter().toRevitalizedLocations(result);
    }

}
