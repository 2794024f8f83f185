package de.talnolor.framework;

/**
 * What a {@link WebViewScreen} shows: the page address, an optional query appended to it, and the
 * settings of the web view.
 */
public class WebViewParams {
    public String url;
    public String query;
    public boolean javaScriptEnabled;
    public boolean zoomEnabled;

    WebViewParams(String url, boolean javaScriptEnabled, String query, boolean zoomEnabled) {
        this.url = url;
        this.javaScriptEnabled = javaScriptEnabled;
        this.query = query;
        this.zoomEnabled = zoomEnabled;
    }

    /**
     * The address with the query appended as a query string.
     */
    public String buildUrl() {
        if (url == null || query == null || query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }
}
