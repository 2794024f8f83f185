/*
 * Builds a new HciService on each call. The base URL, access id, text fields, display flags and
 * view settings come from HciConfig, and the access config is created from the given context.
 */
package de.talnolor.f.locate;

import android.content.Context;

import de.talnolor.hci.connection.HciService;
import de.talnolor.net.service.HciConfig;

/**
 * Creates the journey details service from the settings.
 */
public class HciServiceFactory {

    public static HciService create(Context context) {
        return new HciService(HciConfig.getBaseUrl(), HciConfig.getAccessId(), HciConfig.createTextFields(),
                HciConfig.createDisplayFlags(), HciConfig.createViewSettings(), HciConfig.createAccessConfig(context));
    }
}
