/*
 * Reads the HCI access settings from the app settings and builds the configuration objects that
 * requests carry. The getters return single settings. createAccessConfig combines several settings
 * with the app id, the version code and the context's locale into one access config.
 */
package de.talnolor.net.service;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.hci.access.HciAccessConfig;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.DisplayFlags;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;

import java.util.Locale;

/**
 * HCI access data from the settings: server URL_HCI_SERVER, access id HCI_AID, interface version
 * HCI_VERSION, extension HCI_EXTENSION and the client id and name HCI_CLIENT_ID and
 * HCI_CLIENT_NAME.
 */
public class HciConfig {

    public static String getVersion() {
        // Answers an empty string, not null, when HCI_VERSION is unset; createAccessConfig turns
        // that empty value into null.
        return AppSettings.getInstance().getString("HCI_VERSION", "");
    }

    public static String getBaseUrl() {
        return AppSettings.getInstance().getStringOrNull("URL_HCI_SERVER");
    }

    public static String getAccessId() {
        return AppSettings.getInstance().getStringOrNull("HCI_AID");
    }

    public static TextFields createTextFields() {
        return new TextFields();
    }

    public static DisplayFlags createDisplayFlags() {
        return new DisplayFlags();
    }

    public static ViewSettings createViewSettings() {
        return new ViewSettings();
    }

    /**
     * The client data of the requests. The language follows the app's locale.
     */
    public static HciAccessConfig createAccessConfig(Context context) {
        AppSettings settings = AppSettings.getInstance();
        HciAccessConfig config = new HciAccessConfig();
        String version = getVersion();
        // An empty version setting is sent as null rather than as an empty string.
        config.setVersion(version.length() > 0 ? version : null);
        config.setExtension(settings.getStringOrNull("HCI_EXTENSION"));
        config.setClientId(settings.getStringOrNull("HCI_CLIENT_ID"));
        // Without HCI_CLIENT_NAME the application id is used as the client name.
        config.setClientName(settings.getString("HCI_CLIENT_NAME", AppHelper.getApplicationId()));
        config.setClientVersion(String.valueOf(AppHelper.getVersionCode()));
        Locale locale = null;
        // Guards against a null context or null resources; the language then comes from the JVM
        // default locale.
        if (context != null && context.getResources() != null) {
            locale = context.getResources().getConfiguration().locale;
        }
        // Only the language code of the locale is sent, e.g. a German locale gives "de" whatever
        // its country.
        config.setLanguage((locale != null ? locale : Locale.getDefault()).getLanguage());
        // Tariff and eco stay off unless the settings switch them on.
        config.setTariff(settings.getBoolean("HCI_TARIFF", false));
        config.setEco(settings.getBoolean("HCI_ECO", false));
        return config;
    }
}
