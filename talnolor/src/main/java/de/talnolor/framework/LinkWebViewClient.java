/*
 * Handles link clicks inside an HtmlDialog's WebView. A URL registered in the dialog's actions map
 * runs its Runnable, and any other URL goes to the system as a VIEW intent. Once a page finishes
 * loading, the dialog's progress bar is hidden.
 */
package de.talnolor.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;

import de.talnolor.tls.PinningWebViewClient;

class LinkWebViewClient extends PinningWebViewClient {
    final HtmlDialog screen;

    public LinkWebViewClient(HtmlDialog screen, @NonNull Context context) {
        super(context);
        this.screen = screen;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // actions may be null, and the URL must match a key exactly.
        if (screen.actions != null && screen.actions.containsKey(url)) {
            screen.actions.get(url).run();
        } else {
            try {
                screen.talnolorContext.getApp().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No installed app handles this URL; the click is ignored.
            }
        }
        // Returning true in every branch means the WebView itself never navigates away.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (screen.progressBar != null) {
            screen.progressBar.setVisibility(View.GONE);
            // Clearing the reference makes later page loads skip the hiding.
            screen.progressBar = null;
        }
        super.onPageFinished(view, url);
    }
}
