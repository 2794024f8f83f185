/*
 * Carries out the login screen's logic for UpeLoginActivity. The activity calls checkFirstRun and
 * obtainDAIU on resume, and checkForProfileCookie after each page load. A found cookie is synced
 * and handed to UpeExchangeHelper, and its outcome is mapped to an SDK response code for the view.
 * Results reach the view only while it is attached.
 */
package co.tallato.upexpress.Login;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.TallatoSDK;

import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class UpeLoginPresenterImpl extends MvpBasePresenter<UpeLoginView> implements UpeLoginPresenter{
    private static String TAG = "UpeLoginPresenterImpl";

    // member vars
    private Connectivity currentNetStatus;
    CookieManager cookieManager = CookieManager.getInstance();

    @Override public boolean checkFirstRun() {
        return AppConstants.getIsFirstRun();
    }

    /**
     * The first-run flag is cleared only when the SDK reports success, so a failed attempt is
     * retried on the next resume; errors are only logged.
     */
    @Override public void obtainDAIU(Connectivity currentNetStatus) {
        BmNetwork.getInstance().obtainDaiuToken(App.getContext(), new BmNetwork.ObtainDaiuTokenListener() {
            @Override
            public void onNext(boolean success) {
                if (success) {
                    AppConstants.setIsFirstRun(false);
                }
            }

            @Override
            public void onError(BMErrors bmErrors, Throwable e) {
                for (BMError error:bmErrors.getErrors()){
                    Log.e(TAG, error.getMessage());
                }
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onCompleted");
            }
        });
    }

    @SuppressWarnings("SameParameterValue")  @Override public void checkForProfileCookie(Connectivity currentNetStatus, String siteName, String cookieName, Context context) {
        this.currentNetStatus = currentNetStatus;

        // siteName receives the page URL, so the cookie is looked up for that URL.
        String cookie = getCookie(siteName, cookieName);

        // valid cookie
        if (cookie != null) {
            // Cookies are synced to storage before the exchange begins.
            CookieSyncManager.getInstance().sync();
            hitCookiesForTokensEndpoint(cookie, context);
        }
    }

    /**
     * Splits the cookie string on ';' and compares trimmed names. The value is everything after
     * the first '=', untrimmed, and a later match overwrites an earlier one. For example, "a=1;
     * profile=x=y" gives "x=y", and no match returns null.
     */
    protected String getCookie(String siteName, String CookieName){
        String CookieValue = null;

        String cookies = cookieManager.getCookie(siteName);
        String[] temp=cookies.split(";");
        for (String cookie : temp) {

            int eq = cookie.indexOf('=');
            if(eq >= 0 && cookie.substring(0, eq).trim().equals(CookieName)){
                CookieValue = cookie.substring(eq + 1);
            }
        }
        return CookieValue;
    }

    protected void hitCookiesForTokensEndpoint(String cookie, final Context ctx){
        // a profile cookie was found, hit the endpoint
        Log.d(TAG, "hitting cookies for tokens endpoint");
        // Exchange success maps to SUCCESS and any failure to INVALID_API_RESPONSE; the
        // isViewAttached checks drop results that arrive after the view has gone.
        UpeExchangeHelper.swapCookieForToken(ctx, cookie, new UpeExchangeHelper.ExchangeListener() {
            @Override
            public void onExchangeNext() {
                Log.e(TAG, "onCompleted()");
                if(isViewAttached()){
                    getView().handleResponseCode(TallatoSDK.ResponseCode.SUCCESS);
                }
            }

            @Override
            public void onExchangeFailure(Throwable e) {
                if(isViewAttached()) {
                    getView().handleResponseCode(TallatoSDK.ResponseCode.INVALID_API_RESPONSE);
                }
            }

            @Override
            public void onExchangeCompleted() {
                Log.e(TAG, "onCompleted()");
            }

        });
    }
}
