/*
 * Holds the search inputs that request kinds share (start, time, direction, flags, products, a
 * chosen train and extra start stations) and turns them into key=value text and back.
 * serialize(int) writes one line per entry, the Map constructor reads the entries back through
 * parseParams, and parseRequest picks the concrete subclass from a "type" number or a stored class
 * name before building it through its Map constructor. equals and hashCode both work on the
 * serialized text, so two objects are equal exactly when they write the same lines.
 * getTrainArrivalStationMap and setTrainArrivalStations let StationResolver take the locations out
 * by key, replace them and write them back.
 */
package de.talnolor.data.request;

import android.util.Log;

import de.talnolor.app.SettingsBase;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes.RealtimeMode;
import de.talnolor.data.TalnolorDataTypes.SearchMode;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.input.settings.MapSettingsSource;
import de.talnolor.input.time.RequestTimeSource;
import de.talnolor.utils.StringUtil;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class RequestParams implements MapSettingsSource, RequestTimeSource {

    /**
     * Read once when the class loads, with 2 when the setting is missing; new instances start with
     * it, and isDefaultBaim and isDefaultSearch compare against it.
     */
    private static final int defaultBaimIndex = SettingsBase.getInstance().getInt("BAIM_DEFAULT_INDEX", 2);

    /**
     * The search mode is neither written by serialize nor read by parseParams, so it does not
     * survive a round trip and takes no part in equals or hashCode.
     */
    private TalnolorDataTypes.SearchMode mSearchMode = TalnolorDataTypes.SearchMode.ONLINE_PREFERRED;
    private TalnolorDataTypes.RealtimeMode realtimeMode = TalnolorDataTypes.RealtimeMode.DEFAULT;

    private boolean departure;

    private Location2 startLocation;

    private boolean useDefaultTime = true;
    private DateTime requestTime = null;

    private String products = "";

    private boolean bike;
    private boolean wheelchair;
    private boolean lowFloorOnly;

    private int baimIndex = defaultBaimIndex;

    /**
     * -1 marks a train number that is not set; clearTrain restores these values.
     */
    private int cycleNr = -1;
    private int poolUic = -1;
    private int trainNr = -1;
    private String trainCode;
    private String journeyId;
    private Location2 trainDepLocation;
    private DateTime trainSearchTime;
    private DateTime trainArrivalSearchTime;

    private int verbundId = -1;

    /**
     * Only read and filled in place in this class; setTrainArrivalStations writes into existing
     * slots and never creates the array.
     */
    private Location2[] trainArrivalStations;

    /**
     * A given time is stored as a new DateTime built from it. With a null time the field stays
     * null, unless REQUEST_NOW_SETS_NOW_MODE is false (it defaults to true), in which case a fresh
     * DateTime() is stored; setRequestTime follows the same rule.
     */
    protected RequestParams(Location2 start, DateTime requestTime, boolean departure) {
        this.startLocation = start;
        if (requestTime != null) {
            this.requestTime = new DateTime(requestTime);
        }
        else if (!(SettingsBase.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true))) {
            this.requestTime = new DateTime();
        }
        this.departure = departure;
    }

    /**
     * Field initializers run before parseParams, so each key missing from the map keeps its
     * default: products "", the settings baim index, -1 numbers, DEFAULT realtime mode and a null
     * time. parseRequest needs this public constructor on every class it builds.
     */
    public RequestParams(Map<String, String> paramMap) {
        parseParams(paramMap);
    }

    @Deprecated
    protected RequestParams(byte[] content) {
        // The bytes are turned into a string and parsed into the same map the Map constructor
        // takes.
        parseParams(StringUtil.parseMap(StringUtil.bytesToString(content)));
    }

    protected RequestParams() {
        // Start is null and departure is true; the time follows the null-time rule of the main
        // constructor.
        this(null, null, true);
    }

    /**
     * A non-numeric bdepart, bbike, wheelchair, baim or verbundId value, or an unknown
     * realtimeMode name, throws out of the constructor; parseRequest logs that and returns null.
     */
    private void parseParams(Map<String, String> paramMap) {
        // The start is replaced only when a non-empty name is present; the location itself is
        // built from the name together with the "startLocation" value.
        if (paramMap.containsKey("startLocationName") && !"".equals(paramMap.get("startLocationName"))) {
            startLocation = Location2.create(paramMap.get("startLocationName"), paramMap.get("startLocation"));
        }
        // A missing key means departure. Any number other than 1 leaves the field at false, since
        // this path never sets departure otherwise.
        if (!(paramMap.containsKey("bdepart")) || Integer.parseInt(paramMap.get("bdepart")) == 1) {
            departure = true;
        }
        if (paramMap.containsKey("requestTime")) {
            requestTime = new DateTime().setMillis(Long.parseLong(paramMap.get("requestTime")));
        }
        if (paramMap.containsKey("bbike") && Integer.parseInt(paramMap.get("bbike")) == 1) {
            bike = true;
        }
        // Wheelchair default is false
        if (paramMap.containsKey("wheelchair") && Integer.parseInt(paramMap.get("wheelchair")) == 1) {
            wheelchair = true;
        }

        if (paramMap.containsKey("productsField")) {
            // Parsing in base 2 accepts "0110" but rejects "012", and rejects 32 binary digits
            // starting with 1 because they overflow int; on rejection products keeps "".
            try {
                //only set productsField if it is a valid binary number
                Integer.parseInt(paramMap.get("productsField"), 2);
                products = paramMap.get("productsField");
            } catch (Throwable err) {
                // do nothing if the productsField is broken
            }
        }
        if (paramMap.containsKey("lowFloorVehicleOnly")) {
            // Only the exact text "1" counts as true; unlike the other flags, a non-numeric value
            // does not throw here.
            lowFloorOnly = "1".equals(paramMap.get("lowFloorVehicleOnly"));
        }
        if (paramMap.containsKey("baim")) {
            baimIndex = Integer.parseInt(paramMap.get("baim"));
        }
        // Two key sets are read. With trainDepartureStationName, cycleNr, poolUic, trainNr and
        // both base times must all be present, or parsing throws. With trainDepLocationName (the
        // names serialize writes), the numbers are read only when iCycleNr is present, and then
        // iPoolUic and iTrainNr are required too; each missing time becomes a fresh DateTime. With
        // neither name, no train data is read.
        if (paramMap.containsKey("sTrain")) {
            if (paramMap.containsKey("trainDepartureStationName")) {
                trainDepLocation = Location2.create(paramMap.get("trainDepartureStationName"), paramMap.get("trainDepartureStation"));
                trainCode = paramMap.get("sTrain");
                if (paramMap.containsKey("sJID")) {
                    journeyId = paramMap.get("sJID");
                }
                cycleNr = Integer.parseInt(paramMap.get("cycleNr"));
                poolUic = Integer.parseInt(paramMap.get("poolUic"));
                trainNr = Integer.parseInt(paramMap.get("trainNr"));
                trainSearchTime = new DateTime().setMillis(Long.parseLong(paramMap.get("baseTimeTrainSearch")));
                trainArrivalSearchTime = new DateTime().setMillis(Long.parseLong(paramMap.get("baseTimeTrainSearchArrival")));
            }
            else if (paramMap.containsKey("trainDepLocationName")) {
                trainDepLocation = Location2.create(paramMap.get("trainDepLocationName"), paramMap.get("trainDepLocation"));
                trainCode = paramMap.get("sTrain");
                if (paramMap.containsKey("sJID")) {
                    journeyId = paramMap.get("sJID");
                }
                if (paramMap.containsKey("iCycleNr")) {
                    cycleNr = Integer.parseInt(paramMap.get("iCycleNr"));
                    poolUic = Integer.parseInt(paramMap.get("iPoolUic"));
                    trainNr = Integer.parseInt(paramMap.get("iTrainNr"));
                }
                trainSearchTime = new DateTime();
                if (paramMap.containsKey("baseTimeTrainSearch")) {
                    trainSearchTime.setMillis(Long.parseLong(paramMap.get("baseTimeTrainSearch")));
                }
                trainArrivalSearchTime = new DateTime();
                if (paramMap.containsKey("baseTimeTrainSearchArrival")) {
                    trainArrivalSearchTime.setMillis(Long.parseLong(paramMap.get("baseTimeTrainSearchArrival")));
                }
            }
        }

        if (paramMap.containsKey("verbundId")) {
            verbundId = Integer.parseInt(paramMap.get("verbundId"));
        }

        if (paramMap.containsKey("realtimeMode")) {
            realtimeMode = TalnolorDataTypes.RealtimeMode.valueOf(paramMap.get("realtimeMode"));
        }
    }

    /**
     * Returns 0 for text without a version key, and 1 for text written by serialize.
     */
    protected int parseVersion(Map<String, String> paramMap) {
        return paramMap.containsKey("version") ? Integer.parseInt(paramMap.get("version")) : 0;
    }

    /**
     * Asks for RequestParams itself, so any stored subclass is accepted.
     */
    public static RequestParams fromString(String paramString) {
        return deserialize(paramString);
    }

    public Location2 getLocation() {
        return getStartLocation();
    }

    public String serialize() {
        return serialize(0);
    }

    /**
     * The stations a search may start from instead of the start location, null if none.
     */
    public Location2[] getAlternativeStart() {
        return getTrainArrivalStations();
    }

    /**
     * Final so that equals always compares the serialize(0) text.
     */
    public final String toParamString() {
        return serialize(0);
    }

    // options: bit flags that leave out or reduce single entries
    public String serialize(int options) {
        // Each entry is one "key=value" line ending in "\n", under the key names parseParams and
        // parseVersion read.
        StringBuilder builder = new StringBuilder();
        builder.append("version=").append(1).append("\n");

        if (startLocation != null) {
            builder.append("startLocationName=").append(startLocation.getName()).append("\n");
            // Option bit 0x80 writes the start location through serializeVariant(true) instead of
            // serialize().
            if ((options & 0x80) == 0) {
                builder.append("startLocation=").append(startLocation.serialize()).append("\n");
            }
            else {
                builder.append("startLocation=").append(startLocation.serializeVariant(true)).append("\n");
            }
        }
        // With both bit 1 and bit 2 set (options & 3 == 3) the time is left out. Bit 1 alone keeps
        // only the time of day, and bit 2 alone keeps the full time.
        if ((options & 3) != 3) {
            if (requestTime != null) {
                long millis = requestTime.getMillis();
                // Bit 1 keeps the minute of the day counted from the epoch: 90,000,000 ms is
                // minute 1500, and 1500 % 1440 = 60, giving 3,600,000; seconds are dropped.
                if ((options & 1) != 0) {
                    // Zeit auf "heute" ab 0 Uhr normieren
                    millis = ((millis / 60000L) % 1440L) * 60000L;
                }
                builder.append("requestTime=").append(millis).append("\n");
            }
        }
        // Bit 4 leaves out the direction, so departure and arrival searches write the same text.
        if ((options & 4) == 0) {
            builder.append("bdepart=").append(departure ? "1" : "0").append("\n");
        }

        // Bike, wheelchair, low floor, baim, verbundId and realtime mode are written under every
        // option.
        builder.append("bbike=").append(bike ? "1" : "0").append("\n");
        builder.append("wheelchair=").append(wheelchair ? "1" : "0").append("\n");

        // Bit 0x20 leaves out the products.
        if ((options & 0x20) == 0) {
            if (products != null) {
                builder.append("productsField=").append(products).append("\n");
            }
        }
        builder.append("lowFloorVehicleOnly=").append(lowFloorOnly ? "1" : "0").append("\n");
        builder.append("baim=").append(baimIndex).append("\n");

        // Whenever trainCode is set, trainDepLocation, trainSearchTime and trainArrivalSearchTime
        // must be non-null, since all three are dereferenced. setTrain sets them together, and
        // clearTrain nulls the code so this block is skipped.
        if (trainCode != null) {
            builder.append("trainDepLocationName=").append(trainDepLocation.getName()).append("\n");
            builder.append("trainDepLocation=").append(trainDepLocation.serialize()).append("\n");
            builder.append("sTrain=").append(trainCode).append("\n");
            if (journeyId != null) {
                builder.append("sJID=").append(journeyId).append("\n");
            }
            builder.append("iCycleNr=").append(cycleNr).append("\n");
            builder.append("iPoolUic=").append(poolUic).append("\n");
            builder.append("iTrainNr=").append(trainNr).append("\n");
            builder.append("baseTimeTrainSearch=").append(trainSearchTime.getMillis()).append("\n");
            builder.append("baseTimeTrainSearchArrival=").append(trainArrivalSearchTime.getMillis()).append("\n");
        }

        builder.append("verbundId=").append(verbundId).append("\n");

        builder.append("realtimeMode=").append(realtimeMode).append("\n");
        return builder.toString();
    }

    /**
     * Hashes the serialized text, so two params get the same value for the given options when they
     * differ only in what those options leave out.
     */
    public int hashCodeFor(int options) {
        return serialize(options).hashCode();
    }

    @Override
    public int hashCode() {
        return hashCodeFor(0);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the serialize(0) text, which keeps equals in line with hashCode; subclass state
        // counts only as far as serialize(0) writes it.
        return o instanceof RequestParams && toParamString().equals(((RequestParams) o).toParamString());
    }

    @Override
    public boolean isDeparture() {
        return departure;
    }

    @Override
    public void setDeparture(boolean departure) {
        this.departure = departure;
    }

    public Location2 getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(Location2 start) {
        this.startLocation = start;
    }

    @Override
    public DateTime getRequestTime() {
        return requestTime;
    }

    @Override
    public void setRequestTime(DateTime date) {
        // A null date follows the same rule as in the constructor: it is stored as null unless
        // REQUEST_NOW_SETS_NOW_MODE is false.
        if (date == null && !(SettingsBase.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true))) {
            this.requestTime = new DateTime();
        }
        else {
            this.requestTime = date;
        }
    }

    public boolean isDefaultBaim() {
        return baimIndex == defaultBaimIndex;
    }

    public int getBaim() {
        return baimIndex;
    }

    public void setBaim(int baim) {
        this.baimIndex = baim;
    }

    public boolean isBike() {
        return bike;
    }

    public void setBike(boolean bike) {
        this.bike = bike;
    }

    public boolean isWheelchair() {
        return wheelchair;
    }

    public void setWheelchair(boolean wheelchair) {
        this.wheelchair = wheelchair;
    }

    public boolean isLowFloorOnly() {
        return lowFloorOnly;
    }

    public void setLowFloorOnly(boolean onlyLowFloor) {
        this.lowFloorOnly = onlyLowFloor;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        // Null or empty input is ignored and the previous value kept, so this setter cannot set
        // the products back to "".
        if (products != null && !products.isEmpty()) {
            this.products = products;
        }
    }

    public void setCycleNr(int cycleNr) {
        this.cycleNr = cycleNr;
    }

    public void setPoolUic(int poolUic) {
        this.poolUic = poolUic;
    }

    public void setTrainNr(int trainNr) {
        this.trainNr = trainNr;
    }

    public String getTrainCode() {
        return trainCode;
    }

    public void setTrainCode(String trainCode) {
        this.trainCode = trainCode;
    }

    public Location2 getTrainDepLocation() {
        return trainDepLocation;
    }

    public void setTrainDepLocation(Location2 location) {
        trainDepLocation = location;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(String journeyId) {
        this.journeyId = journeyId;
    }

    public DateTime getTrainSearchTime() {
        return trainSearchTime;
    }

    public void setTrainSearchTime(DateTime trainSearchTime) {
        this.trainSearchTime = trainSearchTime;
    }

    public DateTime getTrainArrivalSearchTime() {
        return trainArrivalSearchTime;
    }

    public void setTrainArrivalSearchTime(DateTime trainArrivalSearchTime) {
        this.trainArrivalSearchTime = trainArrivalSearchTime;
    }

    public Location2[] getTrainArrivalStations() {
        return trainArrivalStations;
    }

    public void setTrain(int trainNr, int cycleNr, int poolUic, String journeyId, String trainCode, Location2 trainDepLocation, DateTime trainSearchTime, DateTime trainArrivalSearchTime) {
        setTrainNr(trainNr);
        setCycleNr(cycleNr);
        setPoolUic(poolUic);
        setTrainCode(trainCode);
        setJourneyId(journeyId);
        setTrainDepLocation(trainDepLocation);
        setTrainSearchTime(trainSearchTime);
        setTrainArrivalSearchTime(trainArrivalSearchTime);
    }

    /**
     * Restores every train field to its unset value, after which serialize writes no train block.
     */
    public void clearTrain() {
        setTrainNr(-1);
        setCycleNr(-1);
        setPoolUic(-1);
        setTrainCode(null);
        setJourneyId(null);
        setTrainDepLocation(null);
        setTrainSearchTime(null);
        setTrainArrivalSearchTime(null);
    }

    public TalnolorDataTypes.SearchMode getSearchMode() {
        return mSearchMode;
    }

    /** Sets the search mode by its number (its place in SearchMode). */
    public void setSearchMode(int mode) {
        // A number outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        setSearchMode(TalnolorDataTypes.SearchMode.values()[mode]);
    }

    public void setSearchMode(TalnolorDataTypes.SearchMode mSearchMode) {
        this.mSearchMode = mSearchMode;
    }

    public TalnolorDataTypes.RealtimeMode getRealtimeMode() {
        return realtimeMode;
    }

    /**
     * True when the baim index is the settings default and bike is off; StationResolver uses this
     * in its online-state check.
     */
    public boolean isDefaultSearch() {
        return getBaim() == defaultBaimIndex && !isBike();
    }

    /**
     * The insertion order fixes the order in which StationResolver resolves the entries. With
     * start A, no train code and stations [B, null, C], the keys are "start",
     * "trainArrivalStations.0" and "trainArrivalStations.2"; a null slot is skipped.
     */
    public Map<String, Location2> getTrainArrivalStationMap() {
        Map<String, Location2> map = new LinkedHashMap<>();
        if (getStartLocation() != null && getTrainCode() == null) {
            map.put("start", getStartLocation());
        }
        if (trainArrivalStations != null) {
            for (int i = 0; i < trainArrivalStations.length; i++) {
                if (trainArrivalStations[i] != null) {
                    map.put("trainArrivalStations." + i, trainArrivalStations[i]);
                }
            }
        }
        return map;
    }

    public void setTrainArrivalStations(Map<String, Location2> stationsMap) {
        // Takes back the keys that getTrainArrivalStationMap made; a slot whose key is missing
        // keeps its value.
        if (stationsMap.containsKey("start")) {
            setStartLocation(stationsMap.get("start"));
        }
        if (trainArrivalStations != null) {
            for (int i = 0; i < trainArrivalStations.length; i++) {
                String key = "trainArrivalStations." + i;
                if (stationsMap.containsKey(key)) {
                    trainArrivalStations[i] = stationsMap.get(key);
                }
            }
        }
    }

    public static RequestParams deserialize(String paramString) {
        return parseRequest(RequestParams.class, paramString);
    }

    /**
     * A stored class that T extends is read as a T. Returns null when the string is null, the
     * class cannot be determined or is not a T, or
     * construction fails (logged). The class needs a public constructor taking a Map. A
     * non-numeric type value throws NumberFormatException, as it is parsed outside the try.
     */
    public static <T extends RequestParams> T parseRequest(Class<T> expectedClass, String paramString) {
        T result = null;

        if (paramString != null) {
            Map<String, String> paramMap = StringUtil.parseMap(paramString);
            Class<? extends RequestParams> requestClass = getParamClass(paramMap);
            // a stored base request is read into the asked-for subclass (e.g. the form's params)
            if (requestClass != null && requestClass != expectedClass && requestClass.isAssignableFrom(expectedClass)) {
                requestClass = expectedClass;
            }

            // This check lets only T or a subclass through. Reflection errors, including an
            // exception thrown inside the Map constructor, end in the catch below.
            if (requestClass != null && expectedClass.isAssignableFrom(requestClass)) {
                try {
                    Constructor<? extends RequestParams> constructor =
                            requestClass.getConstructor(Map.class);
                    Object object = constructor.newInstance(paramMap);
                    result = expectedClass.cast(object);
                } catch (Exception e) {
                    Log.e("RequestParams", "Cannot deserialize request params", e);
                }
            }
        }

        return result;
    }

    /**
     * A "type" of 0 or 1 wins over a class name; any other number falls through to
     * "requestParamClass". An unknown name gives null. A named class that is not a RequestParams
     * passes the unchecked cast, and parseRequest's assignability check rejects it.
     */
    private static Class<? extends RequestParams> getParamClass(Map<String, String> paramMap) {
        if (paramMap.containsKey("type")) {
            switch (Integer.parseInt(paramMap.get("type"))) {
                case 0:
                    return ConnectionRequest.class;
                case 1:
                    return StationBoardRequest.class;
            }
        }

        String paramClassString = paramMap.get("requestParamClass");
        Class<?> paramClass = null;
        if (paramClassString != null) {
            try {
                paramClass = Class.forName(paramClassString);
            } catch (ClassNotFoundException e) {
                // ignore
            }
        }

        return (Class<? extends RequestParams>) paramClass;
    }

    public void setVerbundId(int verbundId) {
        this.verbundId = verbundId;
    }
}
