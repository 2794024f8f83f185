package de.talnolor.tracking;

import android.content.Context;
import android.content.pm.PackageManager;

import de.talnolor.tracking.model.TrackingEvent;

/**
 * A rather dumb tracker that sends a simple http requests on events (and screen changes).
 */
class HttpUsageTracker implements UsageTracker {

    private String urlPrefix;
    Context context;

    public HttpUsageTracker(Context context, String url) {
        this.context = context;
        this.urlPrefix = url;
    }

    @Override
    public void sessionStart(TrackingEvent e) {
        // nothing to do
    }

    @Override
    public void sessionEnd() {
        // nothing to do
    }

    @Override
    public void trackScreen(TrackingEvent screen) {
        send(screen);
    }

    @Override
    public void trackEvent(TrackingEvent event) {
        send(event);
    }

    /**
     * Events with an empty name are dropped. Each send runs on its own new thread, so the caller
     * never waits on the network, and requests may finish in any order.
     */
    private void send(TrackingEvent event) {
        final String eventName = event.getName();
        if (!eventName.equals("")) {
            // The name is appended to the prefix as is, with no separator or encoding added.
            String url = urlPrefix + eventName;
            url = insertAppVersion(context, url);
            Thread t = new Thread(new HttpRequestTask(this, url));
            t.start();
        }
    }

    /**
     * Dots become dashes: versionName "5.2.1" turns "/<WBVERSION>/" into "/5-2-1/". If the package
     * lookup fails, the placeholder is replaced with an empty string.
     */
    private static String insertAppVersion(Context context, String path) {
        // Replace the <WBVERSION> placeholder with the app version saved in the Package Manager
        if (path.contains("<WBVERSION>")) {

            String version = "";
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                version = version.replace('.', '-');
            } catch (PackageManager.NameNotFoundException e) {
                //Do Nothing
            }
            return path.replace("<WBVERSION>", version);
        }
        return path;
    }
}
