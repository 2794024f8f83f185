/*
 * Maps a station board request onto an HCI StationBoard service request, with base URL, access id
 * and client settings taken from HciConfig when the builder is made. build sets the board type,
 * station, optional direction, time and product filter on the service object. It then wraps that
 * object with createRequest from the base class.
 */
package de.talnolor.data.request.stationboard;

import android.content.Context;

import de.talnolor.data.connection.DataConverter;
import de.talnolor.hci.connection.HciRequestBase;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCILocationDataType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_StationBoard;
import de.talnolor.net.service.HciConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the HCI StationBoard request of a station board request.
 */
class StationBoardRequestBuilder extends HciRequestBase {

    StationBoardRequestBuilder(Context context) {
        super(HciConfig.getBaseUrl(), HciConfig.getAccessId(), HciConfig.createTextFields(),
                HciConfig.createDisplayFlags(), HciConfig.createViewSettings(), HciConfig.createAccessConfig(context));
    }

    HCIRequest build(StationBoardRequest request) {
        HCIServiceRequest_StationBoard board = new HCIServiceRequest_StationBoard();
        board.setType(request.isDeparture() ? HCILocationDataType.DEP : HCILocationDataType.ARR);
        board.setStbLoc(new LocationConverter().toHciLocation(request.getStartLocation()));
        if (request.getDirections() != null) {
            // Only the first direction is sent, and further entries are not part of the server
            // request. Index 0 exists because getDirections gives either null or a non-empty
            // array.
            board.setDirLoc(new LocationConverter().toHciLocation(request.getDirections()[0]));
        }
        // Without a request time, neither date nor time is set on the board.
        if (request.getRequestTime() != null) {
            board.setDate(DataConverter.toDate(request.getRequestTime()));
            board.setTime(DataConverter.toTime(request.getRequestTime()));
        }
        board.setGetPasslist(false);
        String products = request.getProducts();
        // A non-empty product string becomes a single BIT-mode PROD filter; a null or empty string
        // sends no journey filter at all.
        if (products != null && products.length() > 0) {
            List<HCIJourneyFilter> filters = new ArrayList<HCIJourneyFilter>();
            HCIJourneyFilter filter = new HCIJourneyFilter();
            filter.setType(HCIJourneyFilterType.PROD);
            filter.setMode(HCIJourneyFilterMode.BIT);
            filter.setValue(products);
            filters.add(filter);
            board.setJnyFltrL(filters);
        }
        return createRequest(HCIServiceMethod.STATION_BOARD, board);
    }
}
