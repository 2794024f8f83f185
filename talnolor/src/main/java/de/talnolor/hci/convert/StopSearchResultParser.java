package de.talnolor.hci.convert;

import de.talnolor.data.request.RequestParams;
import de.talnolor.hci.model.HCIResult;

import java.util.List;

/**
 * Parses the one-field search result of a stop search into requests.
 */
public class StopSearchResultParser {

    private final OneFieldSearchConverter converter = new OneFieldSearchConverter();

    public List<RequestParams> parseStops(HCIResult result) {
        return converter.parseOneFieldSearch(result);
    }
}
