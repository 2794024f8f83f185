/*
 * Builds train requests of two kinds: a JOURNEY_MATCH by train code and a JOURNEY_GEO_POS for
 * trains inside a box. Both kinds set date and time together from the params' request time, and
 * only when one is given. The filtered and unfiltered position requests share createGeoPos and
 * differ only in the product filter. The parser reads the answers of both kinds.
 */
package de.talnolor.hci.handler;

import de.talnolor.data.DateTime;
import de.talnolor.data.connection.DataConverter;
import de.talnolor.data.request.trainsearch.TrainSearchParams;
import de.talnolor.hci.access.HciAccessConfig;
import de.talnolor.hci.connection.HciRequestBase;
import de.talnolor.hci.convert.TrainSearchResultParser;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_JourneyGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_JourneyMatch;
import de.talnolor.utils.DisplayFlags;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;

import java.util.List;

/**
 * Builds the train search (JourneyMatch) and train position (JourneyGeoPos) requests.
 */
public class TrainSearchHandler extends HciRequestBase {

    private final TrainSearchResultParser parser = new TrainSearchResultParser();

    public TrainSearchHandler(String baseUrl, String accessId, TextFields textFields, DisplayFlags flags,
                              ViewSettings viewSettings, HciAccessConfig accessConfig) {
        super(baseUrl, accessId, textFields, flags, viewSettings, accessConfig);
    }

    public TrainSearchResultParser getParser() {
        return parser;
    }

    /**
     * Searches journeys by the train code of the params, at their request time if set.
     */
    public HCIRequest createSearchRequest(TrainSearchParams params) {
        return createRequest(HCIServiceMethod.JOURNEY_MATCH, createMatch(params));
    }

    protected HCIServiceRequest_JourneyMatch createMatch(TrainSearchParams params) {
        HCIServiceRequest_JourneyMatch match = new HCIServiceRequest_JourneyMatch();
        // The train code is passed unchanged as the search input.
        match.setInput(params.getTrainCode());
        DateTime time = params.getRequestTime();
        if (time != null) {
            match.setDate(DataConverter.toDate(time));
            match.setTime(DataConverter.toTime(time));
        }
        return match;
    }

    /**
     * Train positions in the bounds of the params, restricted to their products.
     */
    public HCIRequest createFilteredRequest(TrainSearchParams params) {
        HCIServiceRequest_JourneyGeoPos geoPos = createGeoPos(params);
        // A null or empty product string adds no filter, so the request then equals the unfiltered
        // one.
        if (params.getProducts() != null && params.getProducts().length() > 0) {
            // The filter is appended to the list returned by getJnyFltrL, with the product string
            // as a bit-mode value.
            addFilter(geoPos.getJnyFltrL(), HCIJourneyFilterType.PROD, HCIJourneyFilterMode.BIT, params.getProducts());
        }
        return createRequest(HCIServiceMethod.JOURNEY_GEO_POS, geoPos);
    }

    /**
     * Train positions in the bounds of the params, all products.
     */
    public HCIRequest createUnfilteredRequest(TrainSearchParams params) {
        return createRequest(HCIServiceMethod.JOURNEY_GEO_POS, createGeoPos(params));
    }

    private HCIServiceRequest_JourneyGeoPos createGeoPos(TrainSearchParams params) {
        HCIServiceRequest_JourneyGeoPos geoPos = new HCIServiceRequest_JourneyGeoPos();
        int[] bounds = params.getBounds();
        // bounds are west, south, east, north
        if (bounds != null && bounds.length == 4) {
            // This is reached only with exactly four bounds; otherwise no rectangle is sent. No
            // min and max are taken here, unlike the location area search, so {7, 50, 8, 51} gives
            // lower left (7, 50) and upper right (8, 51), and swapped values go out as they are.
            HCIGeoRect rect = new HCIGeoRect();
            rect.setLlCrd(toCoord(bounds[0], bounds[1]));
            rect.setUrCrd(toCoord(bounds[2], bounds[3]));
            geoPos.setRect(rect);
        }
        DateTime time = params.getRequestTime();
        if (time != null) {
            geoPos.setDate(DataConverter.toDate(time));
            geoPos.setTime(DataConverter.toTime(time));
        }
        if (params.getPosMode() != null) {
            // The enum constant's name is sent as the mode text, so renaming a constant changes
            // what goes on the wire.
            geoPos.setTrainPosMode(params.getPosMode().name());
        }
        return geoPos;
    }

    /**
     * Appends one filter to the given list in place; nothing is returned.
     */
    protected void addFilter(List<HCIJourneyFilter> filters, HCIJourneyFilterType type, HCIJourneyFilterMode mode, String value) {
        HCIJourneyFilter filter = new HCIJourneyFilter();
        filter.setType(type);
        filter.setMode(mode);
        filter.setValue(value);
        filters.add(filter);
    }

    /**
     * Same as the location handler's helper, but private here.
     */
    private HCICoord toCoord(int x, int y) {
        HCICoord crd = new HCICoord();
        crd.setX(x);
        crd.setY(y);
        return crd;
    }
}
