package de.talnolor.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import de.talnolor.android.R;
import de.talnolor.android.ViewFactory;
import de.talnolor.app.AppEnvironment;

import java.util.Hashtable;

/**
 * Shows a web page as a screen. Links registered with {@link #addUrlHandler} run their action,
 * http and https links open in the page, and any other link is handed to the system.
 */
public class WebViewScreen extends TalnolorFragment implements ActionListener {

    private final WebViewParams params;
    private final TalnolorFragment parent;
    private Hashtable<String, Runnable> urlHandlers;
    private FrameLayout contentLayout;
    WebView webView;
    ProgressBar progressBar;

    protected DialogButton backButton = new DialogButton(getContext().getResources().getString(R.string.haf_back),
            DialogButton.kindBack, 1);

    /**
     * @param parent            the screen that back returns to, or null to leave the stack
     * @param javaScriptEnabled whether the page may run scripts
     */
    public WebViewScreen(AppEnvironment app, TalnolorFragment parent, String url, String title, boolean javaScriptEnabled) {
        this(app, parent, url, title, javaScriptEnabled, null, false, null);
    }

    public WebViewScreen(AppEnvironment app, TalnolorFragment parent, String url, String title) {
        this(app, parent, url, title, true);
    }

    /**
     * @param query       appended to the url as query string, may be null
     * @param zoomEnabled whether the page can be zoomed
     * @param urlHandlers actions run instead of loading the given links, may be null
     */
    public WebViewScreen(AppEnvironment app, TalnolorFragment parent, String url, String title, boolean javaScriptEnabled,
                         String query, boolean zoomEnabled, Hashtable<String, Runnable> urlHandlers) {
        super(app);
        this.parent = parent;
        this.params = new WebViewParams(url, javaScriptEnabled, query, zoomEnabled);
        this.urlHandlers = urlHandlers;
        setTitle(title);
        addMenuItem(backButton);
        setMenuListener(this);
    }

    public WebViewParams getParams() {
        return params;
    }

    public void setQuery(String query) {
        params.query = query;
        if (webView != null) {
            webView.loadUrl(params.buildUrl());
        }
    }

    public void addUrlHandler(String url, Runnable handler) {
        if (urlHandlers == null) {
            urlHandlers = new Hashtable<>();
        }
        urlHandlers.put(url, handler);
    }

    /**
     * Runs the handler registered for the link, or hands a link that is no web page to the system.
     *
     * @return true if the web view must not load the link itself
     */
    public boolean handleUrl(String url) {
        if (url == null) {
            return true;
        }
        if (urlHandlers != null && urlHandlers.containsKey(url)) {
            urlHandlers.get(url).run();
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            talnolorContext.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // no app takes this link
        }
        return true;
    }

    public static String getUserAgent(Context context) {
        if (Build.VERSION.SDK_INT >= 17) {
            return WebSettings.getDefaultUserAgent(context);
        }
        return new WebView(context).getSettings().getUserAgentString();
    }

    @Override
    public View createContentView() {
        if (contentLayout == null) {
            contentLayout = new FrameLayout(talnolorContext.getContext());
            webView = new WebView(talnolorContext.getContext());
            webView.getSettings().setJavaScriptEnabled(params.javaScriptEnabled);
            webView.getSettings().setBuiltInZoomControls(params.zoomEnabled);
            webView.getSettings().setDisplayZoomControls(false);
            webView.setWebViewClient(new ScreenWebViewClient(this, talnolorContext.getContext()));
            contentLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            progressBar = ViewFactory.create(talnolorContext.getContext());
            FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            barParams.gravity = Gravity.CENTER;
            contentLayout.addView(progressBar, barParams);
            if (params.url != null) {
                webView.loadUrl(params.buildUrl());
            }
        }
        return contentLayout;
    }

    /**
     * Back steps through the page history first, then returns to the parent screen.
     */
    @Override
    public void onAction(DialogButton button, TalnolorFragment fragment) {
        if (button == backButton) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                talnolorContext.getApp().showScreen(parent, null, 9);
            }
        }
    }
}
