/*
 * Trades a web-login profile cookie for an auth token. swapCookieForToken first requires a DAIU
 * token stored by the SDK and wraps it with the cookie into the request body. It then sends the
 * body through the shared exchange client on a new thread and delivers results on the main thread.
 * A non-empty token is saved through the SDK. Each outcome reaches the caller's ExchangeListener,
 * whose failure callback also covers a missing DAIU token and a missing client.
 */
package co.tallato.upexpress.Login;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import co.tallato.sdk.TallatoSDK;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * This class hits the cookies for tokens exchange endpoint to obtain an authentication token,
 * which is then stored through the SDK.
 */
public final class UpeExchangeHelper {

    // statics
    private static String TAG = "UpeExchangeHelper";

    // public static methods
    public static void swapCookieForToken(final Context ctx, String cookie,
                                          final ExchangeListener listener) {

        // The DAIU token must already be stored; a null or empty value ends the call with a
        // failure, and no request is sent.
        String daiuToken = TallatoSDK.retrieveDaiuToken(ctx);

        if (daiuToken == null || daiuToken.equals("")) {
            Throwable e = new Throwable("Daiu Token was not found in the database. make sure you are calling ObtainDaiuToken before trying to call swapCookieForToken");
            listener.onExchangeFailure(e);
            return;
        }

        final CookieForTokenRequestObject bodyObj = new CookieForTokenRequestObject(cookie, daiuToken);

        // Without a client, the user sees an error dialog and all WebView cookies are removed; the
        // listener still gets a failure so the caller is not left waiting.
        if (UpeExchangeClient.getExchangeClient() == null) {
            new MaterialDialog.Builder(ctx)
                    .title(R.string.dialog_error)
                    .content(R.string.exchange_api_error)
                    .negativeText(R.string.dialog_ok)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            dialog.dismiss();
                        }
                    })
                    .show();
            // clear all cookies
            CookieManager.getInstance().removeAllCookie();
            listener.onExchangeFailure(new Throwable("Exchange client is unavailable"));
        } else {
            // The network call runs on a fresh background thread, and the callbacks run on the
            // Android main thread, so listeners may touch views.
            UpeExchangeClient.getExchangeClient()
                    .swapCookieForToken(bodyObj)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CookiesForTokenResponseObject>() {
                        @Override
                        public void onCompleted() {
                            Log.e(TAG, "onCompleted()");
                            // UpeLoginPresenterImpl only logs this callback; success is signalled
                            // through onExchangeNext instead.
                            listener.onExchangeCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "error");
                            e.printStackTrace();
                            listener.onExchangeFailure(e);
                        }

                        @Override
                        public void onNext(CookiesForTokenResponseObject responseObject) {
                            // Failure is reported only when the response lists at least one error
                            // and has no access token; any other response takes the success
                            // branch.
                            if (responseObject.getErrors() != null && responseObject.getErrors().size() > 0 && responseObject.getData().getAccessToken() == null) {

                                // notify of failure
                                listener.onExchangeFailure(new Throwable("Something went wrong. No auth token was returned"));
                            } else {

                                // notify of success
                                Log.d(TAG, "onNext() auth-token received");
                                // An empty token is not stored, yet onExchangeNext below still
                                // fires.
                                if (responseObject.getData().getAccessToken().length() > 0) {
                                    TallatoSDK.SDKUtility.setAuthToken (ctx, responseObject.getData().getAccessToken());
                                }
                                listener.onExchangeNext();
                            }
                        }
                    });
        }
    }

    /*
    * This interface is used to notify implementing activities via callback on the status of the
    * exchange.
    * */
    public interface ExchangeListener {
        void onExchangeNext();

        void onExchangeFailure(Throwable e);

        void onExchangeCompleted();
    }
}
