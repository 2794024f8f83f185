/*
 * Builds an HtmlDialog's content: a vertical layout holding a WebView above a progress bar, stored
 * in the owner's contentContainer, which createContentView and buildDialog later use. The WebView
 * either loads htmlText as a URL with the converted text as its query string, or loads the text as
 * an HTML document. Plain text is wrapped in a page, with the image embedded as a base64 PNG when
 * one is given. It also registers the back menu item and the menu listener on the owner.
 */
package de.talnolor.framework;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import de.talnolor.android.ViewFactory;
import de.talnolor.utils.ByteArrayTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class HtmlContentLoader implements Runnable {
    final HtmlDialog owner;
    final ActionListener listener;

    HtmlContentLoader(HtmlDialog owner, ActionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        String dialogTitle = owner.getDialogTitle();
        String textContent = owner.getTextContent();
        String html_body;
        MultiImageIcon image = owner.getImage();
        String htmlText = owner.getHtmlText();
        owner.contentContainer = null;

        // The static zoomEnabled flag picks formatHtml, which escapes angle brackets, turns line
        // breaks into <br> and wraps URLs in links; otherwise only line breaks and tabs are
        // converted.
        if (owner.zoomEnabled){
            html_body = owner.formatHtml(textContent);
        }else{
            html_body = owner.escapeNewlines(textContent);
        }
        owner.addMenuItem(owner.backButton);
        owner.setMenuListener(listener);
        owner.contentContainer = new LinearLayout(owner.talnolorContext.getApp());
        owner.contentContainer.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(owner.talnolorContext.getApp());
        if (htmlText != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            // Example: htmlText "u" with converted text "a b" loads "u?a b"; an empty text loads
            // the URL unchanged.
            webView.loadUrl(htmlText + (html_body.length() > 0 ? "?" + html_body : ""));
        } else {
            // Text already containing an <html> or <HTML> tag is loaded as is; any other spelling,
            // such as <Html>, still gets wrapped.
            if (!(textContent.contains("<html>") || textContent.contains("<HTML>"))) {
                if (image == null) {  //textContent doesn't include <html> tags, wrap it into an html page
                    // With zoom on, the wrapper adds left padding and nowrap, so long lines stay
                    // unbroken and can be zoomed and scrolled.
                    textContent = (owner.zoomEnabled) ? "<html><head><title>" + dialogTitle +" </title><style>body{padding-left:2%; white-space: nowrap}</style></head><body>"+ html_body+"</body></html>" : "<html><head><title>" + dialogTitle +"</title></head><body>"+ html_body+"</body></html>";
                } else {
                    try {
                        Bitmap bitmap = image.getBitmap();
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                        outputStream.size();
                        byte buffer[] = outputStream.toByteArray();
                        outputStream.close();
                        textContent = "<html><head><title>" + dialogTitle +"</title></head><body>"+ html_body + "<div align=center><img src=\"data:image/png;base64,"
                                + ByteArrayTools.encodeBase64(buffer)
                                + "\" /></div></body></html>";
                    } catch (IOException ioe) {
                        // If writing the PNG fails, the page is built with the text only.
                        textContent = "<html><head><title>" + dialogTitle +"</title></head><body>"+ html_body+"</body></html>";
                    }
                }
            }
            webView.loadDataWithBaseURL(null, textContent, "text/html", "UTF-8", null);
        }

        owner.contentContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        owner.contentContainer.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        owner.progressBar = ViewFactory.create(owner.talnolorContext.getApp());
        owner.contentContainer.addView(owner.progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        webView.setWebViewClient(new LinkWebViewClient(owner, owner.getContext()));
        webView.requestFocus();
        if (owner.zoomEnabled) {
            // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }
        // The static flag is reset after every build, so setting it to true affects only the next
        // dialog built.
        owner.zoomEnabled = false;
    }
}
