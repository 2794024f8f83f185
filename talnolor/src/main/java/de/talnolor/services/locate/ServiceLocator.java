/*
 * Static factories that build a new JourneyRequestFactory or TrainSearchRequestFactory on each
 * call. Both take the same values: HciConfig's base URL, access id, text fields, display flags and
 * view settings, and the access config made from the given context. HciConfig is read again on
 * every call.
 */
package de.talnolor.services.locate;

import android.content.Context;

import de.talnolor.hci.connection.JourneyRequestFactory;
import de.talnolor.hci.connection.TrainSearchRequestFactory;
import de.talnolor.net.service.HciConfig;

/**
 * Creates the HCI request factories of the location and train searches from the settings.
 */
public class ServiceLocator {

    public static JourneyRequestFactory getJourneyRequestFactory(Context context) {
        return new JourneyRequestFactory(HciConfig.getBaseUrl(), HciConfig.getAccessId(), HciConfig.createTextFields(),
                HciConfig.createDisplayFlags(), HciConfig.createViewSettings(), HciConfig.createAccessConfig(context));
    }

    public static TrainSearchRequestFactory getTrainSearchRequestFactory(Context context) {
        return new TrainSearchRequestFactory(HciConfig.getBaseUrl(), HciConfig.getAccessId(), HciConfig.createTextFields(),
                HciConfig.createDisplayFlags(), HciConfig.createViewSettings(), HciConfig.createAccessConfig(context));
    }
}
