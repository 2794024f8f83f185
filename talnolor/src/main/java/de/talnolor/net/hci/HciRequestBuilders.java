/*
 * Gives the connection searches a ConnectionRequestBuilder filled from HciConfig; each call makes
 * a new builder, and the context is needed only for the access config.
 */
package de.talnolor.net.hci;

import android.content.Context;

import de.talnolor.hci.connection.ConnectionRequestBuilder;
import de.talnolor.net.service.HciConfig;

/**
 * Creates the HCI connection request builder from the settings.
 */
public class HciRequestBuilders {

    public static ConnectionRequestBuilder forConnections(Context context) {
        return new ConnectionRequestBuilder(HciConfig.getBaseUrl(), HciConfig.getAccessId(), HciConfig.createTextFields(),
                HciConfig.createDisplayFlags(), HciConfig.createViewSettings(), HciConfig.createAccessConfig(context));
    }
}
