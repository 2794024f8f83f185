/*
 * Shows a web page in a fragment, with the title and URL taken from intent extras, and finishes at
 * once when either is missing. The page is put into the container through a back-stack
 * transaction. Back presses first move back in the page's history and otherwise close the
 * activity.
 */
package co.tallato.upexpress.MVP.View.webview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.WebViewFragment;
import co.tallato.sdk.Notification;
import co.tallato.upexpress.R;

public class WebViewActivity extends AppCompatActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_HAMBURGER = "toggle";
    public static final String EXTRA_NOTIFICATION = "notification";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private String title;
    private boolean hamburger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hamburger = getIntent().getBooleanExtra(EXTRA_HAMBURGER, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        title = getIntent().getStringExtra(EXTRA_TITLE);
        String url = getIntent().getStringExtra(EXTRA_URL);
        Notification notification = getIntent().getParcelableExtra(EXTRA_NOTIFICATION);
        // The non-short-circuit | evaluates both checks; a missing URL or title ends the activity
        // before the toolbar is touched.
        boolean hasInvalidArgument = url == null | title == null;
        if (hasInvalidArgument) {
            finish();
            return;
        }

        toolbar.setTitle(title);
        setTitle(title);

        replaceContainerWithWebViewFragment(url);
    }

    private void replaceContainerWithWebViewFragment(@NonNull String url) {
        // Uses the title field, so it must run after onCreate has set it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, WebViewFragment.newInstance(title, url))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.container);
        // Assumes the container holds a WebViewFragment; when its page cannot go back, the default
        // handling runs and finish closes the activity.
        if (frag != null && ((WebViewFragment) frag).canGoBack()) {
            WebViewFragment webViewFragment = (WebViewFragment) frag;
            webViewFragment.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
