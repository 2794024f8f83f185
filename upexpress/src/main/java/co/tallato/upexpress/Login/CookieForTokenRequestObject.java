package co.tallato.upexpress.Login;

/**
 * A custom request body used to send a cookie and deviceAppInstall uuid to the exchange API
 */

public class CookieForTokenRequestObject {

    /*
    * private access is okay because the object is serialized to Json before submission
    * */
    private String profile_cookie;
    private String device_app_installation_uuid;

    public CookieForTokenRequestObject(String profileCookie, String deviceAppInstallationUuid){
        profile_cookie = profileCookie;
        device_app_installation_uuid = deviceAppInstallationUuid;
    }
}
