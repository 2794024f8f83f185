/*
 * Builds a new HCI request factory on each call from the current settings: server URL, access id,
 * new text, display and view settings, and the context-dependent access config.
 */
package de.talnolor.net.service;

import android.content.Context;

import de.talnolor.hci.request.HciRequestFactory;

/**
 * Creates the HIM request factory from the settings.
 */
public class HciFactory {

    public static HciRequestFactory getRequestFactory(Context context) {
        return new HciRequestFactory(HciConfig.getBaseUrl(), HciConfig.getAccessId(), HciConfig.createTextFields(),
                HciConfig.createDisplayFlags(), HciConfig.createViewSettings(), HciConfig.createAccessConfig(context));
    }
}
