/*
 * Base for sign-in style presenters: it collects login request fields in loginParams, exchanges
 * them for an OAuth token, logs the SDK in with that token and emits the resulting user. Device
 * and app fields are filled once in the constructor, and form input is added later through
 * updateLoginModel. Errors go through the inherited handleError and then reach the view as
 * userSignedIn(null). logAccessTime records the current time in the user account store in the
 * background, tracked in the shared subs.
 */
package co.tallato.upexpress.MVP.View.authentication;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.IdentifiersDatabaseManager;
import co.tallato.sdk.User;
import co.tallato.sdk.UserAccountDatabaseManager;
import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.sdk.authentication.network.RestClient;
import co.tallato.upexpress.Helpers.RxUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

public abstract class AuthenticationPresenter<V extends AuthenticationView> extends
    BaseFormlyPresenter<V> {

    protected static final String ACCESS_TOKEN = "access_token";
    protected static final String EMAIL = "email";
    protected static final String PASSWORD = "password";
    protected static final String LOGIN_TYPE = "login_type";
    protected static final String REGISTRATION_TYPE = "registration_type";
    protected static final String METROLINX = "metrolinx";
    /**
     * Request fields for getOAuthToken, shared with subclasses; a later put overwrites an earlier
     * one with the same key.
     */
    protected final Map<String, String> loginParams;
    private final IdentifiersDatabaseManager identifiersDatabaseManager;
    private final UserAccountDatabaseManager userAccountDatabaseManager;

    protected AuthenticationPresenter(AssetParser assetParser, RxUtils rxUtils,
        IdentifiersDatabaseManager identifiersDatabaseManager,
        UserAccountDatabaseManager userAccountDatabaseManager) {
        super(assetParser, rxUtils);
        this.identifiersDatabaseManager = identifiersDatabaseManager;
        this.userAccountDatabaseManager = userAccountDatabaseManager;
        loginParams = new HashMap<>();
        String deviceModel = null;
        try {
            // URL-encodes the model name; UTF-8 is always supported in Java, so deviceModel is not
            // expected to stay null.
            deviceModel = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        loginParams.put("device_os_version", Build.VERSION.RELEASE);
        loginParams.put("device_os", "android");
        loginParams.put("osi", TallatoSDK.SDKUtility.getDeviceOsi());
        loginParams.put("device_model", deviceModel);
        loginParams.put("device_nickname", deviceModel);
        loginParams.put("aii", identifiersDatabaseManager.getAttribute("aii"));
        loginParams.put("app_version", TallatoSDK.SDKUtility.getAppVersion());
        loginParams.put("client_id", TallatoSDK.SDKUtility.getClientId());
        // device_time is taken when the presenter is built, not when the login request is sent.
        loginParams.put("device_time",
            ApiUtility.getSFromCalendar(Calendar.getInstance())
        );
    }

    public void updateLoginModel(@NonNull Pair<Formly, String> values) {
        // Only username, password and email keys are copied, untrimmed; any other form key is
        // ignored here.
        switch (values.first.getKey()) {
            case "username":
                loginParams.put("username", values.second);
                break;
            case "password":
                loginParams.put("password", values.second);
                break;
            case "email":
                loginParams.put("email", values.second);
                break;
        }
    }

    @Override protected void handleError(Throwable throwable) {
        super.handleError(throwable);
        if (isViewAttached()) {
            // A null user is how the view learns that sign-in failed.
            getView().userSignedIn(null);
        }
    }

    public void logAccessTime() {
        subs.add(Observable.<Void>fromCallable(() -> {
            userAccountDatabaseManager.insertOrUpdateLastAccessTime(new GregorianCalendar());
            return null;
        }).compose(rxUtils.applySchedulers()).subscribe());
    }

    protected Observable<User> getLoginObservable(Map<String, String> loginParams) {
        return restClient()
            .getOAuthToken(loginParams)
            .compose(RestClient.errorTransformer())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .compose(RestClient.errorTransformer())
            .map(bmResponse -> {
                String oauthToken = bmResponse.getData().getOauthToken();
                // A null or empty token becomes an IllegalStateException in onError; handleError
                // treats it as neither a TallatoException nor an HttpException and shows the
                // default dialog.
                if (TextUtils.isEmpty(oauthToken)) {
                    throw Exceptions.propagate(new IllegalStateException());
                }
                return oauthToken;
            })
            .flatMap(TallatoSDK::doLogin)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(response -> TallatoSDK.SDKUtility.getUserInfo())
            .observeOn(AndroidSchedulers.mainThread());
    }
}
