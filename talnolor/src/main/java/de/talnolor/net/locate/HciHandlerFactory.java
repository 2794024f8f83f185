/*
 * Builds each of the four HCI handler types from the same six HciConfig values and creates a new
 * handler on every call; the context only feeds the access config. RequestHelper asks for a
 * LocationHandler per request, uses it to build the request, then takes its parser to read the
 * result.
 */
package de.talnolor.net.locate;

import android.content.Context;

import de.talnolor.hci.handler.JourneyHandler;
import de.talnolor.hci.handler.LocationHandler;
import de.talnolor.hci.handler.StopSearchHandler;
import de.talnolor.hci.handler.TrainSearchHandler;
import de.talnolor.net.service.HciConfig;

/**
 * Creates the HCI request handlers from the settings.
 */
public class HciHandlerFactory {

    /**
     * In RequestHelper one instance serves both steps of a request: building it and, through
     * getParser, parsing the answer.
     */
    public static LocationHandler createLocationHandler(Context context) {
        return new LocationHandler(HciConfig.getBaseUrl(), HciConfig.getAccessId(), HciConfig.createTextFields(),
                HciConfig.createDisplayFlags(), HciConfig.createViewSettings(), HciConfig.createAccessConfig(context));
    }

    public static JourneyHandler createJourneyHandler(Context context) {
        return new JourneyHandler(HciConfig.getBaseUrl(), HciConfig.getAccessId(), HciConfig.createTextFields(),
                HciConfig.createDisplayFlags(), HciConfig.createViewSettings(), HciConfig.createAccessConfig(context));
    }

    public static TrainSearchHandler createTrainSearchHandler(Context context) {
        return new TrainSearchHandler(HciConfig.getBaseUrl(), HciConfig.getAccessId(), HciConfig.createTextFields(),
                HciConfig.createDisplayFlags(), HciConfig.createViewSettings(), HciConfig.createAccessConfig(context));
    }

    public static StopSearchHandler createStopSearchHandler(Context context) {
        return new StopSearchHandler(HciConfig.getBaseUrl(), HciConfig.getAccessId(), HciConfig.createTextFields(),
                HciConfig.createDisplayFlags(), HciConfig.createViewSettings(), HciConfig.createAccessConfig(context));
    }
}
