/*
 * Hosts a web login page in a WebView and returns its access token to the caller. onCreate builds
 * the login URL from SDK values, device details and a random state, then loads it with JavaScript
 * on and a bridge that copies form email values into email. When the page navigates to a Facebook
 * or Google address, that navigation is replaced by a native SocialLogin whose token is posted
 * back to the login URL. When a finished page URL carries the expected state and an access_token,
 * the activity ends with RESULT_OK holding the token and email; otherwise the result stays
 * RESULT_CANCELED.
 */
package co.tallato.upexpress.MVP.View.authentication.sociallogin.tallato;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.IdentifiersDatabaseManager;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.FacebookSocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.GoogleSocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.SocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.model.SocialLoginResult;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.GregorianCalendar;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;

import timber.log.Timber;

public class TallatoLoginActivity extends AppCompatActivity {
    /**
     * Extra keys of the result Intent, read back by TallatoSocialLogin; the class-name prefix
     * keeps them distinct from other extras.
     */
    public static final String AUTH_TOKEN = TallatoLoginActivity.class.getName() + ".OAUTH_TOKEN";
    public static final String EMAIL = TallatoLoginActivity.class.getName() + ".EMAIL";
    /**
     * Name under which EmailGetterInterface is exposed to page scripts; it must match the name
     * used in the evaluateJavascript calls.
     */
    public static final String EMAIL_GETTER = "emailGetter";
    @BindView(R.id.webView)
    WebView webView;
    private String fullUrl;
    private MaterialDialog loadingDialog;
    private SocialLogin socialLogin;
    /**
     * volatile because passEmail runs on the WebView's JavaScript thread while the main thread
     * reads the value.
     */
    private volatile String email = null;
    /**
     * Kept so onDestroy can unsubscribe a social login that is still running.
     */
    private Subscription socialLoginSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tallato_login);
        ButterKnife.bind(this);

        // Default result, so leaving by back press or any finish without a token reports
        // cancellation.
        setResult(RESULT_CANCELED);

        if (!ApiUtility.internetIsAvailable(this)) {
            finish();
        }
        final String loginURL = TallatoSDK.SDKUtility.getLoginUrl();

        final String appVersion = TallatoSDK.SDKUtility.getAppVersion();
        final String aii = IdentifiersDatabaseManager.getInstance(TallatoLoginActivity.this).getAttribute("aii");

        final String osi = TallatoSDK.SDKUtility.getDeviceOsi();

        String deviceModel = null;
        final String deviceOS = "android";
        final String deviceOSVersion = Build.VERSION.RELEASE;
        String deviceTime = null;

        // Random value that onPageFinished compares with the state found in the returned URL.
        String state = UUID.randomUUID().toString();
        // The device model and time may contain spaces or symbols, so both are URL-encoded before
        // going into the query string.
        try {
            deviceModel = URLEncoder.encode(Build.MODEL, "UTF-8");
            deviceTime = URLEncoder.encode(ApiUtility.getSFromCalendar(new GregorianCalendar()), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Parameters are appended starting with "&", so loginURL must already contain a query
        // string.
        fullUrl = loginURL + "&app_version=" + appVersion + "&aii=" + aii + "&osi=" +
                osi + "&device_model=" + deviceModel + "&device_os=" + deviceOS +
                "&device_os_version=" + deviceOSVersion + "&device_time=" + deviceTime +
                "&state=" + state;

        // MyWebClient gets the same state so it can check the redirect.
        webView.setWebViewClient(new MyWebClient(state));

        // The bridge and JavaScript are set up before loadUrl so the first page already sees the
        // emailGetter object.
        webView.addJavascriptInterface(new EmailGetterInterface(), EMAIL_GETTER);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(fullUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until a social login has started.
        if (socialLoginSubscription != null)
            socialLoginSubscription.unsubscribe();
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web login history before it leaves the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    private void showLoading() {
        // A new dialog is built only when none is showing, so repeated onPageStarted calls during
        // redirects do not stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .title(R.string.com_native_ui_progress_dialog_text)
                    .content(R.string.please_wait)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the Google or Facebook sign-in result on; socialLogin stays null until a social
        // link has been tapped.
        if (socialLogin != null)
            socialLogin.onActivityResult(requestCode, resultCode, data);
    }

    class EmailGetterInterface {
        @JavascriptInterface
        public void passEmail(final String valueFromWebView) {
            // Empty values are ignored, so a blank field in one form does not overwrite an email
            // taken from the other.
            if (!TextUtils.isEmpty(valueFromWebView))
                email = valueFromWebView;
        }
    }

    private class MyWebClient extends WebViewClient {
        final String stateParameter;

        MyWebClient(final String myStateParameter) {
            stateParameter = myStateParameter;
        }

        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
            // Inform the user that the connection with the invalid certificate is not continued
            AlertDialog.Builder builder = new AlertDialog.Builder(TallatoLoginActivity.this);
            // Only a Cancel button is offered, and it calls handler.cancel, so the page with the
            // invalid certificate is not loaded.
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setNegativeButton("Cancel", (dialog, which) -> handler.cancel());
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Before every navigation, reads the login username and signup email fields through
            // jQuery and hands them to the bridge; this relies on the page having jQuery and those
            // element ids.
            webView.evaluateJavascript("javascript:window. " + EMAIL_GETTER + ".passEmail($(\"#login_username\").val());", value -> Timber.d(value));
            webView.evaluateJavascript("javascript:window. " + EMAIL_GETTER + ".passEmail($(\"#signup-email\").val());", value -> Timber.d(value));
            // Facebook or Google addresses are handled natively, and returning true stops the
            // WebView from loading them.
            if (url.contains("facebook.com") || url.contains("google.com")) {
                if (url.contains("facebook.com")) {
                    socialLogin = new FacebookSocialLogin(TallatoLoginActivity.this, getString(R.string.facebook_app_id));
                } else {
                    socialLogin = new GoogleSocialLogin(TallatoLoginActivity.this, getString(R.string.default_web_client_id));
                }
                // map turns any status other than 1 into an error, so onError finishes with the
                // RESULT_CANCELED set in onCreate.
                socialLoginSubscription = socialLogin.doLogin()
                        .map(loginResult -> {
                            if (loginResult.status == 1)
                                email = loginResult.email;
                            else {
                                throw Exceptions.propagate(new IllegalStateException("Login Failed"));
                            }
                            return loginResult;
                        })
                        .subscribe(new SingleSubscriber<SocialLoginResult>() {
                            @Override
                            public void onSuccess(SocialLoginResult socialLoginResult) {
                                // Chooses the service parameter, with Google sent as "googleplus";
                                // for example fullUrl plus
                                // "&service=facebook&service_access_token=T&Allow=true". Any other
                                // loginType posts nothing.
                                switch (socialLoginResult.loginType) {
                                    // If the login was Facebook,
                                    case "facebook":
                                        // Construct the final URL with Facebook parameters
                                        String facebookPostUrl = fullUrl + "&service=facebook" + "&service_access_token=" +
                                                socialLoginResult.accessToken + "&Allow=true";
                                        // And call this URL
                                        webView.postUrl(facebookPostUrl, EncodingUtils.getBytes("", "BASE64"));
                                        break;
                                    // If the login was Google,
                                    case "google":
                                        // Construct the final URL with Google parameters
                                        String googleplusPostUrl = fullUrl + "&service=googleplus" + "&service_access_token=" +
                                                socialLoginResult.accessToken + "&Allow=true";
                                        // And call this URL
                                        webView.postUrl(googleplusPostUrl, EncodingUtils.getBytes("", "BASE64"));
                                        break;
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                Timber.e(error);
                                // Finishing here leaves the result as RESULT_CANCELED.
                                finish();
                            }
                        });
                return true;
            } else {
                // Every other address loads normally in the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideLoading();
            String[] urlSplit = url.split("=|#|&" + "|\\?");
            String authToken = "";

            String state = "";
            for (int i = 0; i < urlSplit.length; i++) {
                // A key at the last index has no value and is skipped; a later repeat of a key
                // overwrites the earlier one.
                if (urlSplit[i].equals("state") && urlSplit.length > i + 1) {
                    state = urlSplit[i + 1];
                }
                if (urlSplit[i].equals("access_token") && urlSplit.length > i + 1) {
                    authToken = urlSplit[i + 1];
                }
            }
            // Pages with no state parameter also land here, so ordinary pages of the flow just
            // keep RESULT_CANCELED and the activity stays open.
            if (!state.equals(stateParameter)) {
                Timber.d("Got state: " + state + " instead of expected: " + stateParameter + " possible cross-site attack.");
                setResult(RESULT_CANCELED);
            } else if (!authToken.isEmpty()) {
                final Intent data = new Intent();
                data.putExtra(AUTH_TOKEN, authToken);
                // email is read when the posted runnable runs, not at this point.
                webView.post(() -> {
                    data.putExtra(EMAIL, email);
                    setResult(RESULT_OK, data);
                    finish();
                });
            }

        }
    }
}
