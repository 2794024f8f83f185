package de.talnolor.tls;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.talnolor.app.AppSettings;
import de.talnolor.utils.AppHelper;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * WebViewClient to do HTTPS requests in WebViews with certificate pinning
 */
public class PinningWebViewClient extends WebViewClient {

    private PinningHostnameVerifier pinningVerifier;
    private Context context;

    public PinningWebViewClient(@NonNull Context context) {
        this.context = context;
        this.pinningVerifier = new PinningHostnameVerifier(context);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse resp = null;

        final Uri url = request.getUrl();
        if(!"https".equals(url.getScheme())){
            // Http-request => ignore
            return resp;
        }

        if(!AppSettings.getInstance().isSslPinningEnabled()){
            // Ssl pinning is disabled => ignore
            return resp;
        }

        // This is checked before findConfig, which needs a parsed configuration. A broken
        // configuration blocks every HTTPS request while pinning is enabled.
        if(!pinningVerifier.isConfigured()){
            // There was an issue during parsing of the configuration
            // => block connection for security reasons
            resp = new WebResourceResponse(null, null, null);
            return resp;
        }

        if(pinningVerifier.findConfig(url.getHost()) == null){
            // No pinning configuration found for the host
            // => ignore (important so HTTPS requests to other hosts (e.g. for images) are not blocked)
            return resp;
        }

        // The page is loaded over the pinned connection and handed to the WebView, so the WebView
        // opens no connection of its own to a pinned host.
        HttpsURLConnection connection = null;
        try {
            connection = (HttpsURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod(request.getMethod());
            for(Map.Entry<String, String> h : request.getRequestHeaders().entrySet()){
                connection.setRequestProperty(h.getKey(), h.getValue());
            }
            // Pin failures in the verifier surface here as an IOException, which leads to the
            // blocking response below.
            connection.setHostnameVerifier(new PinningHostnameVerifier(context));
            connection.connect();

            // "text/html; charset=UTF-8" gives the mime type and the encoding
            String type = connection.getContentType();
            int charset = type != null ? type.indexOf("charset=") : -1;
            resp = new WebResourceResponse(type != null ? type.split(";")[0].trim() : null,
                    charset >= 0 ? type.substring(charset + 8).trim() : null, connection.getInputStream());

        }catch(IOException e){
            if(AppHelper.isDebugBuild())
                Log.e("TlsPinning", "Error in SSL pinning", e);

            resp = new WebResourceResponse(null, null, null);
            if(connection != null)
                connection.disconnect();
        }

        return resp;
    }

}
