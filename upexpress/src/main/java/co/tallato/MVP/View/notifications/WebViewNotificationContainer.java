/*
 * Opens the link of a Notification passed in the launching Intent under NOTIFICATION, showing it
 * in a full-screen WebView with JavaScript on. The activity closes itself when there is no
 * notification or it has no link.
 */
package co.tallato.MVP.View.notifications;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.tallato.sdk.Notification;

/**
 * Shows the web page a notification links to, titled with the notification's title.
 */
public class WebViewNotificationContainer extends AppCompatActivity {

    public static final String NOTIFICATION = "notification";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link taps loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);

        Notification notification = getIntent().getParcelableExtra(NOTIFICATION);
        // finish() does not end onCreate, so the return keeps setTitle and loadUrl from running
        // without a notification.
        if (notification == null || TextUtils.isEmpty(notification.getLink())) {
            finish();
            return;
        }
        setTitle(notification.getTitle());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        webView.loadUrl(notification.getLink());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply finishes, which returns to whatever started this activity.
        finish();
        return true;
    }
}
