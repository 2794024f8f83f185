/*
 * Hosts the web login page in a WebView and returns a result code to the caller. onCreate takes
 * the page from intent extras or, failing that, chooses it from the build type and device
 * language. It then finishes at once when offline, or in login mode when an auth token already
 * exists. onResume sets the toolbar and loads the page. In login mode each finished page asks the
 * presenter to look for a profile cookie, which is exchanged for a token and reported back through
 * handleResponseCode. The WebViewClient also handles SSL errors, HTTP auth challenges and two URL
 * patterns.
 */
package co.tallato.upexpress.Login;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MasterActivity;
import co.tallato.SignInActivity;
import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.UserAccountDatabaseManager;
import co.tallato.upexpress.BuildConfig;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpActivity;

import java.util.GregorianCalendar;

public class UpeLoginActivity extends MvpActivity<UpeLoginView,UpeLoginPresenter> implements UpeLoginView{
    private final String TAG = getClass().getSimpleName();
    Bundle bundle;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbarCenterImg) ImageView centerImage;
    @BindView(R.id.cordlayout) CoordinatorLayout view;

    // member vars
    private String redirect;
    /**
     * Stays null unless the "url" extra supplies it or the build type matches a case below.
     */
    private String url = null;
    private String webViewTitle;

    /**
     * Defaults to true; the "login" extra can switch the screen to a plain titled web page that
     * skips cookie checks and first-run token setup.
     */
    boolean usingAsLogin = true;
    @BindView(R.id.webView)WebView webView;
    /**
     * Process-wide WebView cookie store; the presenter reads the same singleton when it looks for
     * the profile cookie.
     */
    private CookieManager cookieManager = android.webkit.CookieManager.getInstance();

    // mosby
    @Override public UpeLoginPresenter createPresenter() {
        return new UpeLoginPresenterImpl();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        setContentView(R.layout.activity_upe_login);
        ButterKnife.bind(this);
        centerImage.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_logo));
        // Cookies must be accepted so the login site can set the profile cookie that the presenter
        // later reads.
        cookieManager.setAcceptCookie(true);

        // The last access time is recorded before either early finish below.
        UserAccountDatabaseManager.getInstance(this).insertOrUpdateLastAccessTime(new GregorianCalendar());

        // get bundle
        bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            // A missing "login" key means login mode.
            usingAsLogin = bundle.getBoolean("login", true);
            webViewTitle = bundle.getString("title");
        }

        // The login page is chosen by build only when no url came in the extras; redirect is set
        // only here, so a caller-supplied url turns off the /passes redirect.
        if (url == null) {

            String buildType = BuildConfig.BUILD_TYPE;

            // Each known build type picks its post-authenticate redirect and a login URL, taking
            // the French variant when the device language is "fr"; release shares the production
            // strings, and an unknown type leaves both url and redirect null.
            switch (buildType) {
                case "uat":
                    redirect = getResources().getString(R.string.uat_post_authenticate);
                    if(Utils.getCurrentDeviceLanguage().equals("fr")) {
                        url = getResources().getString(R.string.french_uat_login_url);
                    } else {
                        url = getResources().getString(R.string.uat_login_url);
                    }
                    break;
                case "alpha":
                    redirect = getResources().getString(R.string.alpha_post_authenticate);
                    if(Utils.getCurrentDeviceLanguage().equals("fr")) {
                        url = getResources().getString(R.string.french_alpha_login_url);
                    } else {
                        url = getResources().getString(R.string.alpha_login_url);
                    }
                    break;
                case "staging":
                    redirect = getResources().getString(R.string.staging_post_authenticate);
                    if(Utils.getCurrentDeviceLanguage().equals("fr")) {
                        url = getResources().getString(R.string.french_staging_login_url);
                    } else {
                        url = getResources().getString(R.string.staging_login_url);
                    }
                    break;
                case "production":
                    redirect = getResources().getString(R.string.production_post_authenticate);
                    if(Utils.getCurrentDeviceLanguage().equals("fr")) {
                        url = getResources().getString(R.string.french_production_login_url);
                    } else {
                        url = getResources().getString(R.string.production_login_url);
                    }
                    break;
                case "release":
                    redirect = getResources().getString(R.string.production_post_authenticate);
                    if(Utils.getCurrentDeviceLanguage().equals("fr")) {
                        url = getResources().getString(R.string.french_production_login_url);
                    } else {
                        url = getResources().getString(R.string.production_login_url);
                    }
                    break;
                default:
                    break;
            }
        }

        // check connectivity
        if (!ApiUtility.internetIsAvailable(this)) {
            // Finishing inside onCreate makes Android skip onStart and onResume, so the web view
            // is never loaded.
            finishWithResult(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE);
            // if user has signed-in already
        } else if (usingAsLogin &&
                TallatoSDK.SDKUtility.getAuthToken() != null &&
                !TallatoSDK.SDKUtility.getAuthToken().equals("")) {
            // In login mode a non-empty stored token means the user is already signed in, so the
            // activity returns RESULT_OK without showing the page.
            finishWithResult(RESULT_OK);
        }
    }

    @Override protected void onResume() {
        super.onResume();

        // Login mode always replaces any title extra with the log-in string.
        if (usingAsLogin) {
            webViewTitle = getResources().getString(R.string.log_in);
            setSupportActionBar(toolbar);
            getDelegate().getSupportActionBar().setTitle(webViewTitle);
            initializeWebView();
            // obtain a DAIU token on first run
            if (presenter.checkFirstRun()) {
                presenter.obtainDAIU(MasterActivity.getCurrentNetStatus());
            }
        } else {
            initializeWebView();
            setSupportActionBar(toolbar);
            getDelegate().getSupportActionBar().setTitle(webViewTitle);
        }
    }

    @Override protected void onPause() {
        super.onPause();
    }

    // initialize the webView
    @SuppressLint("SetJavaScriptEnabled") private void initializeWebView(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // A new client is installed on every resume, and it reads the current usingAsLogin,
        // redirect and url fields when its callbacks run.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i(TAG, "URL: " + url);
                Log.d(TAG, "onPageFinished()");


                // In login mode each finished page triggers a cookie check with that page's URL
                // and the cookie name "profile"; a NullPointerException from the check is printed
                // and swallowed so browsing goes on.
                if (usingAsLogin) {
                    try {
                        presenter.checkForProfileCookie(MasterActivity.getCurrentNetStatus(), url, "profile", UpeLoginActivity.this);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling stops the load over the invalid certificate; the dialog only informs
                // the user and offers no retry.
                handler.cancel();
                final AlertDialog.Builder builder = new AlertDialog.Builder(UpeLoginActivity.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading() called with: view = [" + view + "], url = [" + url + "]");

                // A URL containing "vendor.example" leaves this screen for SignInActivity; this
                // check does not return, so the /passes check below still runs.
                if(url.contains("vendor.example")){
                    Intent intent = new Intent(UpeLoginActivity.this, SignInActivity.class);
                    startActivity(intent);
                    finish();
                }
                // A /passes URL is replaced by the build's redirect page; when redirect is null
                // the URL loads as requested.
                if(url.contains("/passes") && redirect != null){
                    webView.stopLoading();
                    webView.loadUrl(redirect);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                Log.d(TAG, "onReceivedHttpAuthRequest()");
                String loginHost = Uri.parse(UpeLoginActivity.this.url).getHost();
                if (host != null && host.equals(loginHost)) {
                    handler.proceed("HTTP_AUTH_USERNAME","HTTP_AUTH_PASSWORD");
                } else {
                    handler.cancel();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

            }
        });

        // go to web page
        if (webView.getUrl() == null) {
            // Loading only when the WebView has no URL yet keeps a resume from reloading the page
            // the user is on.
            webView.loadUrl(url);
        }
    }

    @Override public void onBackPressed() {
        // The cancel code is set before super finishes the activity, so the caller sees
        // USER_CANCELLED.
        finishWithResult(TallatoSDK.ResponseCode.USER_CANCELLED);
        super.onBackPressed();
    }

    /**
     * The code goes straight to setResult, so it may be an SDK response code or RESULT_OK.
     */
    private void finishWithResult(int tallato_result_code) {
        setResult(tallato_result_code);
        finish();
    }

    protected void showConnectionErrorDialog() {
        // The dialog takes App.getActivity() as its context rather than this activity.
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_error_title)
                .content(R.string.con_error_body)
                .negativeText(R.string.dialog_dismiss)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void handleResponseCode(int response) {
        // Only SUCCESS closes the screen and passes that code on; other codes, such as
        // INVALID_API_RESPONSE from a failed exchange, leave the login page open for another
        // attempt.
        switch (response){
            case TallatoSDK.ResponseCode.SUCCESS:
                finishWithResult(response);
                break;
        }
    }
}
