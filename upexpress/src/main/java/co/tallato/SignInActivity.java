/*
 * Activity that loads the SDK's login URL in a WebView it creates, with device details and a
 * random state appended. Its client watches each URL for an access token in the fragment. When the
 * state matches and a token is present, the token goes to TallatoSDK.doLogin, while a dialog
 * blocks the screen until the result comes back. The result is set to canceled first, so only a
 * successful login changes it.
 */
package co.tallato;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.IdentifiersDatabaseManager;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.authentication.model.Response;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.GregorianCalendar;
import java.util.UUID;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Signs the user in through the account server's OAuth page. The page redirects with an access
 * token in its fragment; once the SDK has logged in with it the activity finishes with RESULT_OK.
 * Back, no connection, a failed login or a redirect whose state does not match finish it with
 * RESULT_CANCELED.
 */
public class SignInActivity extends AppCompatActivity {

    private static final String TAG = SignInActivity.class.getSimpleName();

    private WebView webView;
    private MaterialDialog loadingDialog;
    private Subscription loginSubscription;
    /**
     * Random per launch; a redirect must echo it back or the login is dropped.
     */
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that Back, the offline exit and any other finish report canceled unless
        // onNext overrides it.
        setResult(RESULT_CANCELED);
        // Offline exits before any WebView exists; onDestroy and onBackPressed allow for a null
        // webView because of this path.
        if (!ApiUtility.internetIsAvailable(this)) {
            Toast.makeText(this, R.string.cannot_proc_no_conn, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        webView = new WebView(this);
        setContentView(webView);
        state = UUID.randomUUID().toString();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoginClient());
        webView.loadUrl(buildLoginUrl());
    }

    private String buildLoginUrl() {
        String deviceModel = Build.MODEL;
        // Both values are URL-encoded because a model name can hold spaces and the time format may
        // hold separators; if encoding fails, the raw values are used.
        String deviceTime = ApiUtility.getSFromCalendar(new GregorianCalendar());
        try {
            deviceModel = URLEncoder.encode(deviceModel, "UTF-8");
            deviceTime = URLEncoder.encode(deviceTime, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "buildLoginUrl", e);
        }
        // Every parameter starts with "&", so the SDK login URL must already carry a query string.
        return TallatoSDK.SDKUtility.getLoginUrl()
                + "&app_version=" + TallatoSDK.SDKUtility.getAppVersion()
                + "&aii=" + IdentifiersDatabaseManager.getInstance(this).getAttribute("aii")
                + "&osi=" + TallatoSDK.SDKUtility.getDeviceOsi()
                + "&device_model=" + deviceModel
                + "&device_os=android"
                + "&device_os_version=" + Build.VERSION.RELEASE
                + "&device_time=" + deviceTime
                + "&state=" + state;
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the activity only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the login callbacks from calling finish or showing dialogs after the activity is
        // destroyed.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
        hideLoading();
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private void showLoading() {
        // Skips creating a second dialog while one is showing, so repeated calls don't stack
        // spinners.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content(R.string.please_wait)
                    .cancelable(false)
                    .show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Hands the token to the SDK, which stores it and loads the user before reporting success.
     */
    private void login(String accessToken) {
        showLoading();
        // Results arrive on the main thread, where the dialog and finish calls must run.
        loginSubscription = TallatoSDK.doLogin(accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "login failed", e);
                        hideLoading();
                        Toast.makeText(SignInActivity.this, R.string.login_failed, Toast.LENGTH_LONG).show();
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onNext(Response response) {
                        hideLoading();
                        // An empty Intent is returned; the caller learns only that login
                        // succeeded.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
    }

    private class LoginClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Checked here too, so a token URL that starts loading without going through
            // shouldOverrideUrlLoading is still caught and its load stopped.
            if (handleRedirect(url)) {
                view.stopLoading();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleRedirect(url);
        }

        /**
         * True when the URL carries the access token: the login page is done.
         */
        private boolean handleRedirect(String url) {
            // Once a login is under way, every URL counts as handled, which blocks further
            // navigation and a second login.
            if (loginSubscription != null) {
                return true;
            }
            Uri uri = Uri.parse(url);
            String fragment = uri.getEncodedFragment();
            if (fragment == null || !fragment.contains("access_token=")) {
                return false;
            }
            // Prefixing "?" lets Uri parse the fragment's name=value pairs as a query.
            Uri parameters = Uri.parse("?" + fragment);
            String accessToken = parameters.getQueryParameter("access_token");
            // The state is compared before the token is read, so a mismatching redirect ends the
            // activity even when it carries a token.
            if (!state.equals(parameters.getQueryParameter("state"))) {
                Log.w(TAG, "state of the redirect does not match, possible cross-site request");
                setResult(RESULT_CANCELED);
                finish();
                return true;
            }
            // With state matching but no token value, the URL loads normally and the user stays on
            // the page.
            if (accessToken == null || accessToken.isEmpty()) {
                return false;
            }
            login(accessToken);
            return true;
        }
    }
}
