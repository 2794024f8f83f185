/*
 * Static factories for the HCI connection, trip and subscription request builders. The trip and
 * subscription builders are built here from HciConfig's base URL, access id, text fields, display
 * flags and view settings, and only the trip builder also gets the access config made from the
 * context. The connection builder comes from HciRequestBuilders.forConnections.
 */
package de.talnolor.requests.locate;

import android.content.Context;

import de.talnolor.hci.connection.ConnectionRequestBuilder;
import de.talnolor.hci.connection.SubscriptionRequestBuilder;
import de.talnolor.hci.connection.TripRequestBuilder;
import de.talnolor.net.hci.HciRequestBuilders;
import de.talnolor.net.service.HciConfig;

/**
 * Creates the HCI request builders from the settings.
 */
public class RequestBuilders {

    public static ConnectionRequestBuilder connectionRequestBuilder(Context context) {
        return HciRequestBuilders.forConnections(context);
    }

    public static TripRequestBuilder tripRequestBuilder(Context context) {
        return new TripRequestBuilder(HciConfig.getBaseUrl(), HciConfig.getAccessId(), HciConfig.createTextFields(),
                HciConfig.createDisplayFlags(), HciConfig.createViewSettings(), HciConfig.createAccessConfig(context));
    }

    public static SubscriptionRequestBuilder subscriptionRequestBuilder(Context context) {
        return new SubscriptionRequestBuilder(HciConfig.getBaseUrl(), HciConfig.getAccessId(), HciConfig.createTextFields(),
                HciConfig.createDisplayFlags(), HciConfig.createViewSettings());
    }
}
