/*
 * Fragment that shows one URL in a WebView built in code, with a centred progress bar over it. The
 * title and URL come from arguments set by newInstance. The page's history is saved into the
 * instance state and restored on re-creation instead of reloading the URL. The WebView is released
 * in onDestroyView and the field cleared, so the back helpers do nothing between destruction and
 * the next view.
 */
package co.tallato;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows one web page, titled in the host's action bar. Links to web pages open in the same view;
 * other links (mail, phone, app stores) go to the app that handles them.
 */
public class WebViewFragment extends Fragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";

    private WebView webView;
    private ProgressBar progressBar;
    private String title;
    private String url;

    public WebViewFragment() {
        // Required empty public constructor
    }

    /**
     * Title and URL go in arguments so the system can rebuild the fragment with them.
     */
    public static WebViewFragment newInstance(String title, String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both stay null, which leaves the page empty and the title unchanged.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            url = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built in code; the progress bar is added after the WebView so it draws on top, centred.
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new WebView(inflater.getContext());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(inflater.getContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // JavaScript and DOM storage are on, pages fit to width, and pinch zoom is enabled without
        // on-screen buttons.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new PageClient());
        // Restoring the saved state brings back the history and current page instead of reloading
        // the URL from scratch.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // The title is set on every resume, so it comes back after another screen changes the
        // action bar.
        if (getActivity() instanceof AppCompatActivity && title != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses the WebView before the fragment pauses.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null once the view is destroyed; saving happens only while a view exists.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // Lifecycle callbacks after this point must not touch webView, since the field is null
        // until onCreateView runs again.
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }

    /**
     * Whether the page has history to go back to.
     */
    public boolean canGoBack() {
        // Returns false once the view is gone, so the host falls back to its own back handling.
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
            Uri uri = Uri.parse(pageUrl);
            String scheme = uri.getScheme();
            // A missing scheme or http, https and file stay in this WebView; every other scheme is
            // offered to other apps.
            if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // With no app to handle the link, the WebView tries to load it itself.
                return false;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            // The bar is shown on every page start and hidden on finish, including loads inside
            // the page's own history.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
