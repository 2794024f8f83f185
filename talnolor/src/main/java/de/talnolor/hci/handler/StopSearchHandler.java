/*
 * Builds a single ONE_FIELD_SEARCH request from free text and an optional position, and holds the
 * parser that turns the answer into a list of RequestParams.
 */
package de.talnolor.hci.handler;

import de.talnolor.data.GeoPoint;
import de.talnolor.hci.access.HciAccessConfig;
import de.talnolor.hci.connection.HciRequestBase;
import de.talnolor.hci.convert.StopSearchResultParser;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_OneFieldSearch;
import de.talnolor.utils.DisplayFlags;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;

/**
 * Builds the one-field search for stops by name near a position.
 */
public class StopSearchHandler extends HciRequestBase {

    private final StopSearchResultParser parser = new StopSearchResultParser();

    public StopSearchHandler(String baseUrl, String accessId, TextFields textFields, DisplayFlags flags,
                             ViewSettings viewSettings, HciAccessConfig accessConfig) {
        super(baseUrl, accessId, textFields, flags, viewSettings, accessConfig);
    }

    public StopSearchResultParser getParser() {
        return parser;
    }

    /**
     * The position is sent only when given and valid.
     */
    public HCIRequest createSearchRequest(String name, GeoPoint position) {
        HCIServiceRequest_OneFieldSearch search = new HCIServiceRequest_OneFieldSearch();
        // The text is passed to the request with no trimming or check.
        search.setInput(name);
        // A null or invalid position leaves the coordinate out, so only the text is sent.
        if (position != null && position.isValid()) {
            HCICoord crd = new HCICoord();
            // Longitude goes to x and latitude to y, as in the other handlers.
            crd.setX(position.getLongitude());
            crd.setY(position.getLatitude());
            search.setCrd(crd);
        }
        return createRequest(HCIServiceMethod.ONE_FIELD_SEARCH, search);
    }
}
