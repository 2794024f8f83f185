/*
 * Builds a share link and hands it to a LinkCallback. loadConnectionLink and loadLocationLink each
 * assemble an app link and pass it to load. load either delivers that link at once or starts a
 * thread whose ShortenTask calls shorten to swap it for the shortener's answer. Every outcome,
 * including the immediate ones, goes through deliver, so the callback is always posted rather than
 * called directly. All failures report the same export-failure string.
 */
package de.talnolor.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.RequestException;
import de.talnolor.data.Connection2;
import de.talnolor.data.Location2;
import de.talnolor.utils.InterAppLinks;

/**
 * Makes the links that export hands on: an import link of the app for a connection (its
 * reconstruction context), a query link for a location. With URL_LINK_SHORTENER configured the
 * link is sent there (parameter "url") and the answer text is the link. The callback is called on
 * the main thread.
 */
public class LinkLoader {

    private final Context context;

    public LinkLoader(Context context) {
        this.context = context;
    }

    /**
     * @param landingPage whether the link should lead to the configured landing page
     *                    (EXPORT_LANDING_PAGE_URL, the app link appended) instead of the app
     */
    public void loadConnectionLink(Connection2 connection, boolean landingPage, LinkCallback callback) {
        String reconstruction = connection.getReconstructionContext();
        // A connection without a reconstruction context cannot be turned into an import link, so
        // nothing further is built.
        if (reconstruction == null || reconstruction.length() == 0) {
            deliver(callback, false, context.getString(R.string.haf_export_url_download_failed));
            return;
        }
        Uri uri = InterAppLinks.buildImportUri(context, reconstruction);
        if (uri == null) {
            deliver(callback, false, context.getString(R.string.haf_export_url_download_failed));
            return;
        }
        String link = uri.toString();
        String landingPageUrl = AppConfig.getInstance().getStringOrNull("EXPORT_LANDING_PAGE_URL");
        if (landingPage && landingPageUrl != null && landingPageUrl.length() > 0) {
            // The app link is percent-encoded and appended as the link parameter, joined with &
            // when the landing page URL already has a query and with ? otherwise; for a page P
            // without '?' the result is P?link= followed by the encoded app link.
            link = landingPageUrl + (landingPageUrl.indexOf('?') >= 0 ? "&" : "?") + "link=" + Uri.encode(link);
        }
        load(link, callback);
    }

    public void loadLocationLink(Location2 location, LinkCallback callback) {
        StringBuilder link = new StringBuilder();
        // A null name becomes an empty Z value, so Z is always present; Uri.encode turns a name
        // such as A B into A%20B. ZID is added only for a non-empty id.
        link.append(context.getString(R.string.haf_interapp_intent_filter_scheme)).append("://query?Z=")
                .append(Uri.encode(location.getName() != null ? location.getName() : ""));
        if (location.getId() != null && location.getId().length() > 0) {
            link.append("&ZID=").append(Uri.encode(location.getId()));
        }
        load(link.toString(), callback);
    }

    private void load(final String link, final LinkCallback callback) {
        final String shortener = AppConfig.getInstance().getStringOrNull("URL_LINK_SHORTENER");
        // Without a shortener the built link is itself the result, and no thread is started.
        if (shortener == null || shortener.length() == 0) {
            deliver(callback, true, link);
            return;
        }
        // The download blocks, so it runs on a new thread; ShortenTask holds this loader and calls
        // back into shorten there.
        new Thread(new ShortenTask(this, shortener, link, callback)).start();
    }

    void shorten(String shortener, String link, LinkCallback callback) {
        ConnectionFactory factory = new ConnectionFactory(shortener, null);
        factory.setContext(context);
        factory.addParameter("url", link);
        try {
            // Runs on the ShortenTask thread and blocks until the shortener answers or the request
            // fails.
            byte[] answer = new CancelToken(context).download(factory.buildUrl());
            // The answer body is read as UTF-8 and trimmed, so a trailing newline is dropped; a
            // null or whitespace-only answer counts as failure.
            String shortLink = answer != null ? new String(answer, "UTF-8").trim() : "";
            if (shortLink.length() > 0) {
                deliver(callback, true, shortLink);
            } else {
                deliver(callback, false, context.getString(R.string.haf_export_url_download_failed));
            }
        } catch (RequestException e) {
            deliver(callback, false, context.getString(R.string.haf_export_url_download_failed));
        } catch (java.io.UnsupportedEncodingException e) {
            deliver(callback, false, context.getString(R.string.haf_export_url_download_failed));
        }
    }

    private void deliver(LinkCallback callback, boolean success, String text) {
        // Posting to the main looper moves the callback onto the main thread, whether deliver runs
        // on the caller's thread or on the shortener thread.
        new Handler(Looper.getMainLooper()).post(new LinkResult(callback, success, text));
    }

    private static final class ShortenTask implements Runnable {
        final LinkLoader loader;
        final String shortener;
        final String link;
        final LinkCallback callback;

        ShortenTask(LinkLoader loader, String shortener, String link, LinkCallback callback) {
            this.loader = loader;
            this.shortener = shortener;
            this.link = link;
            this.callback = callback;
        }

        @Override
        public void run() {
            loader.shorten(shortener, link, callback);
        }
    }

    /**
     * Carries one outcome to the main thread; success decides whether the text, a link or an error
     * message, goes to onSuccess or onError.
     */
    private static final class LinkResult implements Runnable {
        final LinkCallback callback;
        final boolean success;
        final String text;

        LinkResult(LinkCallback callback, boolean success, String text) {
            this.callback = callback;
            this.success = success;
            this.text = text;
        }

        @Override
        public void run() {
            if (success) {
                callback.onSuccess(text);
            } else {
                callback.onError(text);
            }
        }
    }
}
