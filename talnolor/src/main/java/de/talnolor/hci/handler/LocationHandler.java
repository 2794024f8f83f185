/*
 * Builds one location request per call: each method fills a request body from app-side data and
 * hands it, with its service method, to the inherited createRequest. Conversions from Location2 go
 * through the shared locationConverter, and the parser is kept only for callers reading the
 * answers. Throughout, a limit of zero or below leaves maxLoc unset, and positions are passed as
 * integer x and y without rescaling.
 */
package de.talnolor.hci.handler;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.connection.DataConverter;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.hci.access.HciAccessConfig;
import de.talnolor.hci.connection.HciRequestBase;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.convert.LocationResultParser;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIGeoRing;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationInput;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_LocDetails;
import de.talnolor.hci.model.HCIServiceRequest_LocGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_LocGraph;
import de.talnolor.hci.model.HCIServiceRequest_LocMatch;
import de.talnolor.utils.DisplayFlags;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the HCI location requests: match by name (LocMatch), search by position (LocGeoPos),
 * details (LocDetails), graph (LocGraph) and the revitalisation of stored locations.
 */
public class LocationHandler extends HciRequestBase {

    /**
     * Protected, so subclasses can reuse the same conversion.
     */
    protected final LocationConverter locationConverter = new LocationConverter();
    private final LocationResultParser parser = new LocationResultParser();

    public LocationHandler(String baseUrl, String accessId, TextFields textFields, DisplayFlags flags,
                           ViewSettings viewSettings, HciAccessConfig accessConfig) {
        super(baseUrl, accessId, textFields, flags, viewSettings, accessConfig);
    }

    public LocationResultParser getParser() {
        return parser;
    }

    /**
     * Matches the origin of the request by name. With exact set only the best match is asked for,
     * otherwise the request's limit applies when it is positive.
     */
    public HCIRequest createLocationRequest(JourneyRequest request, boolean exact) {
        HCILocationInput input = new HCILocationInput();
        // If the origin cannot be converted, an empty location is sent so the input always carries
        // one.
        HCILocation loc = locationConverter.toHciLocation(request.getOrigin());
        if (loc == null) {
            loc = new HCILocation();
        }
        input.setLoc(loc);
        // exact wins over the limit: limit 10 with exact gives 1, and limit 0 without exact sends
        // no maximum.
        if (exact) {
            input.setMaxLoc(1);
        } else if (request.getLimit() > 0) {
            input.setMaxLoc(request.getLimit());
        }
        HCIServiceRequest_LocMatch match = new HCIServiceRequest_LocMatch();
        match.setInput(input);
        return createRequest(HCIServiceMethod.LOC_MATCH, match);
    }

    /**
     * Searches the rectangle between the start and destination area of the request.
     */
    public HCIRequest createAreaRequest(JourneyRequest request) {
        HCIServiceRequest_LocGeoPos geoPos = new HCIServiceRequest_LocGeoPos();
        GeoPoint a = request.getStartArea();
        GeoPoint b = request.getDestArea();
        // Without both areas no rectangle is set at all.
        if (a != null && b != null) {
            HCIGeoRect rect = new HCIGeoRect();
            // Taking min and max per axis makes the corners correct in any order: a at (8, 50) and
            // b at (7, 51) give lower left (7, 50) and upper right (8, 51).
            rect.setLlCrd(toCoord(Math.min(a.getLongitude(), b.getLongitude()), Math.min(a.getLatitude(), b.getLatitude())));
            rect.setUrCrd(toCoord(Math.max(a.getLongitude(), b.getLongitude()), Math.max(a.getLatitude(), b.getLatitude())));
            geoPos.setRect(rect);
        }
        // Both stops and points of interest are requested for the rectangle.
        geoPos.setGetPOIs(true);
        geoPos.setGetStops(true);
        if (request.getLimit() > 0) {
            geoPos.setMaxLoc(request.getLimit());
        }
        return createRequest(HCIServiceMethod.LOC_GEO_POS, geoPos);
    }

    /**
     * Searches around the origin of the request, or around its area when the origin has no
     * coordinates. Points of interest are included when the request has waypoints (flag 4).
     */
    public HCIRequest createNearbyRequest(JourneyRequest request) {
        HCIServiceRequest_LocGeoPos geoPos = new HCIServiceRequest_LocGeoPos();
        HCIGeoRing ring = new HCIGeoRing();
        Location2 origin = request.getOrigin();
        // An origin at exactly (0, 0) counts as having no coordinates. If the area is also
        // missing, the ring gets no centre.
        if (origin != null && (origin.getX() != 0 || origin.getY() != 0)) {
            ring.setCCrd(toCoord(origin.getX(), origin.getY()));
        } else if (request.getArea() != null) {
            ring.setCCrd(toCoord(request.getArea().getLongitude(), request.getArea().getLatitude()));
        }
        if (request.getTransferLimit() > 0) {
            // The transfer limit doubles as the ring radius, and only when positive.
            ring.setMaxDist(request.getTransferLimit());
        }
        geoPos.setRing(ring);
        geoPos.setGetStops(true);
        // Only the bit of value 4 matters: flags 5 gives 5 & 4 = 4 and POIs on, while flags 3
        // gives 0 and POIs off.
        geoPos.setGetPOIs((request.getFlags() & 4) != 0);
        if (request.getLimit() > 0) {
            geoPos.setMaxLoc(request.getLimit());
        }
        return createRequest(HCIServiceMethod.LOC_GEO_POS, geoPos);
    }

    public HCIRequest createDetailRequest(Location2 location) {
        HCIServiceRequest_LocDetails details = new HCIServiceRequest_LocDetails();
        List<HCILocation> locL = new ArrayList<>();
        // The list holds exactly the converter's result for this one location.
        locL.add(locationConverter.toHciLocation(location));
        details.setLocL(locL);
        return createRequest(HCIServiceMethod.LOC_DETAILS, details);
    }

    public HCIRequest createGraphRequest(Location2 location) {
        HCIServiceRequest_LocGraph graph = new HCIServiceRequest_LocGraph();
        List<HCILocation> locL = new ArrayList<>();
        locL.add(locationConverter.toHciLocation(location));
        graph.setLocL(locL);
        return createRequest(HCIServiceMethod.LOC_GRAPH, graph);
    }

    /**
     * Asks for the current state of stored locations, keyed by their ete id. Locations without a
     * lid cannot be referenced and are left out.
     */
    public HCIRequest createStoredLocationsRequest(Map<String, Location2> locations) {
        HCIServiceRequest_LocDetails details = new HCIServiceRequest_LocDetails();
        List<HCILocation> locL = new ArrayList<>();
        // Entries follow the map's iteration order. An empty map still produces a request, with an
        // empty list.
        for (Map.Entry<String, Location2> e : locations.entrySet()) {
            HCILocation ref = locationConverter.buildLocationRef(e.getKey(), e.getValue());
            // A null reference from the converter drops that entry rather than sending a
            // placeholder.
            if (ref != null) {
                locL.add(ref);
            }
        }
        details.setLocL(locL);
        return createRequest(HCIServiceMethod.LOC_DETAILS, details);
    }

    /**
     * Asks for the places (points of interest) valid at the given time.
     */
    public HCIRequest createPlacesRequest(DateTime time) {
        HCIServiceRequest_LocGeoPos geoPos = new HCIServiceRequest_LocGeoPos();
        // Points of interest only; no area, ring or limit is set here.
        geoPos.setGetPOIs(true);
        geoPos.setGetStops(false);
        // Date and time are set together or not at all.
        if (time != null) {
            geoPos.setDate(DataConverter.toDate(time));
            geoPos.setTime(DataConverter.toTime(time));
        }
        return createRequest(HCIServiceMethod.LOC_GEO_POS, geoPos);
    }

    /**
     * Copies x and y unchanged into a new coordinate.
     */
    protected HCICoord toCoord(int x, int y) {
        HCICoord crd = new HCICoord();
        crd.setX(x);
        crd.setY(y);
        return crd;
    }
}
