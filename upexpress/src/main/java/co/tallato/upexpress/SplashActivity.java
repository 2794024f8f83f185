/*
 * Splash screen that selects server endpoints for the current build type and then hands off to
 * MainActivity. onCreate runs setupLoginEnvirommentVariables to fill the private fields from
 * string resources, copies the login, profile and password URLs into static AppConstants fields,
 * and starts a GTFS update against the chosen feed URL. The login URL also depends on the device
 * language, while the other URLs depend only on the build type. getTargetIntent names MainActivity
 * as the screen to open after the splash.
 */
package co.tallato.upexpress;

import android.content.Intent;
import android.os.Bundle;

import co.tallato.Helpers.Utils;
import co.tallato.SplashScreen;
import co.tallato.gtfs.GtfsUpdater_new;
import co.tallato.upexpress.Helpers.AppConstants;

public class SplashActivity extends SplashScreen {

    /**
     * Filled only by setupLoginEnvirommentVariables, one set of resources per build type.
     */
    private String login;
    private String profile;
    private String password;
    private String exchangeUrl;
    private String gtfs_targetURL;

    /**
     * setupLoginEnvirommentVariables must run before the assignments below because it fills the
     * fields they read. For a build type it does not list, every field stays null, and null is what
     * gets copied into AppConstants and passed to the GTFS updater.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLoginEnvirommentVariables();
        AppConstants.MS_LOGIN_URL = login;
        AppConstants.MS_PROFILE_URL = profile;
        AppConstants.MS_PASSWORD_URL = password;
        // Passes the application context, which outlives this splash activity, together with the
        // feed URL selected above.
        GtfsUpdater_new.getInstance(getApplicationContext(), gtfs_targetURL).update();
    }

    /**
     * This method reads the current BuildConfig build type settings and sets up the correct variables.
     */
    private void setupLoginEnvirommentVariables() {

        // The build type name must match exactly. "release" reads the same production resources as
        // "production".
        switch (BuildConfig.BUILD_TYPE) {
            // Every case follows the same pattern, changing only which resource names it reads.
            case "uat":
                // Only the exact language code "fr" selects the French login URL; every other
                // code, "en" included, gets the default one.
                if (Utils.getCurrentDeviceLanguage().equals("fr"))
                    login = getResources().getString(R.string.french_uat_login_url);
                else
                    login = getResources().getString(R.string.uat_login_url);
                // Profile, password, exchange and GTFS URLs are the same for every device
                // language.
                profile = getResources().getString(R.string.uat_profile_url);
                password = getResources().getString(R.string.uat_password_url);
                exchangeUrl = getResources().getString(R.string.uat_exchange);
                gtfs_targetURL = getResources().getString(R.string.uat_gtfs_url);
                break;
            case "alpha":
                if (Utils.getCurrentDeviceLanguage().equals("fr"))
                    login = getResources().getString(R.string.french_alpha_login_url);
                else
                    login = getResources().getString(R.string.alpha_login_url);
                profile = getResources().getString(R.string.alpha_profile_url);
                password = getResources().getString(R.string.alpha_password_url);
                exchangeUrl = getResources().getString(R.string.alpha_exchange);
                gtfs_targetURL = getResources().getString(R.string.alpha_gtfs_url);
                break;
            case "staging":
                if (Utils.getCurrentDeviceLanguage().equals("fr"))
                    login = getResources().getString(R.string.french_staging_login_url);
                else
                    login = getResources().getString(R.string.staging_login_url);
                profile = getResources().getString(R.string.staging_profile_url);
                password = getResources().getString(R.string.staging_password_url);
                exchangeUrl = getResources().getString(R.string.staging_exchange);
                gtfs_targetURL = getResources().getString(R.string.staging_gtfs_url);
                break;
            case "production":
                if (Utils.getCurrentDeviceLanguage().equals("fr"))
                    login = getResources().getString(R.string.french_production_login_url);
                else
                    login = getResources().getString(R.string.production_login_url);
                profile = getResources().getString(R.string.production_profile_url);
                password = getResources().getString(R.string.production_password_url);
                exchangeUrl = getResources().getString(R.string.production_exchange);
                gtfs_targetURL = getResources().getString(R.string.production_gtfs_url);
                break;
            case "release":
                if (Utils.getCurrentDeviceLanguage().equals("fr"))
                    login = getResources().getString(R.string.french_production_login_url);
                else
                    login = getResources().getString(R.string.production_login_url);
                profile = getResources().getString(R.string.production_profile_url);
                password = getResources().getString(R.string.production_password_url);
                exchangeUrl = getResources().getString(R.string.production_exchange);
                gtfs_targetURL = getResources().getString(R.string.production_gtfs_url);
                break;
            default:
                break;
        }
    }

    /**
     * Tells SplashScreen which activity to open next.
     */
    @Override
    protected Intent getTargetIntent() {
        return new Intent(this, MainActivity.class);
    }
}
