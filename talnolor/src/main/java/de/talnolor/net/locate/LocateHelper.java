/*
 * Hands out the parsers for HCI answers. The location handler comes from the handler factory. The
 * helper's nested parser turns an HCI result and its station-board request into a stop table
 * through a result factory.
 */
package de.talnolor.net.locate;

import android.content.Context;

import de.talnolor.data.StopTable;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.hci.convert.ResultFactory;
import de.talnolor.hci.handler.LocationHandler;
import de.talnolor.hci.model.HCIResult;

/**
 * Gives the parsers for stored HCI answers: locations through the location handler, station
 * boards through the result factory.
 */
public class LocateHelper {

    private final StationTableParser parser = new StationTableParser();

    public static LocationHandler getInstance(Context context) {
        return HciHandlerFactory.createLocationHandler(context);
    }

    /**
     * The context is not used. Each call gives a new helper with its own parser and factory.
     */
    public static LocateHelper getStationInstance(Context context) {
        return new LocateHelper();
    }

    public StationTableParser getParser() {
        return parser;
    }

    public static class StationTableParser {

        private final ResultFactory factory = new ResultFactory();

        public StopTable parseStopTable(HCIResult result, StationBoardRequest request) {
            return factory.createResult(result, request);
        }
    }
}
