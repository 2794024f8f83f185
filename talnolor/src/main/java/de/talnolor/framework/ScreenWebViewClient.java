package de.talnolor.framework;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;

import de.talnolor.tls.PinningWebViewClient;

/**
 * Lets the screen decide about every link, and hides the progress bar once a page is loaded.
 */
class ScreenWebViewClient extends PinningWebViewClient {
    final WebViewScreen screen;

    ScreenWebViewClient(WebViewScreen screen, @NonNull Context context) {
        super(context);
        this.screen = screen;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return screen.handleUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (screen.progressBar != null) {
            screen.progressBar.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
    }
}
