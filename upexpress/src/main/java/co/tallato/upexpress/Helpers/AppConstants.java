package co.tallato.upexpress.Helpers;

/**
 * UPE constants. The stored settings (currency, cloud preference, user name and email, ...) are
 * the ones of co.tallato.Helpers.AppConstants, so both names read and write the same values.
 */
public class AppConstants extends co.tallato.Helpers.AppConstants {

    /**
     * Argument key set when the confirm purchase screen is opened from buy tickets.
     */
    public static final String FROM_BUY_TICKETS = "FROM_BUY_TICKETS";

    /**
     * Broadcast sent when the confirm purchase screen that buy tickets opened stops.
     */
    public static final String ACTION_CONFIRM_PURCHASE = "co.tallato.upexpress.ACTION_CONFIRM_PURCHASE";

    /**
     * Web login, profile and password pages, set by the splash screen for the build's flavor.
     */
    public static String MS_LOGIN_URL;
    public static String MS_PROFILE_URL;
    public static String MS_PASSWORD_URL;
}
