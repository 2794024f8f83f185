/*
 * Pairs a strategy that builds export text with a sink that delivers it, and the factories choose
 * the pair for each subject. export passes the task's landingPage flag to the strategy as its
 * requestUrl argument and wraps the listener in an ExportTaskCallback.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection2;
import de.talnolor.data.Location2;

public class ExportTask {
    final ExportSink sink;
    private final ExportStrategy strategy;
    /**
     * Defaults to false, and on export it decides whether the strategy requests a link.
     */
    private boolean landingPage;

    private ExportTask(ExportStrategy strategy, ExportSink sink) {
        this.strategy = strategy;
        this.sink = sink;
    }

    public void setLandingPage(boolean landingPage) {
        this.landingPage = landingPage;
    }

    public static ExportTask forConnection(Context context, Connection2 connection) {
        return new ExportTask(
                new SimpleExportStrategy(context, connection),
                new ConnectionTextSink(context)
        );
    }

    public static ExportTask forConnectionWithLink(Context context, Connection2 connection, boolean landingPage, String landingPageUrl) {
        // landingPage goes to both the strategy and the sink, so the built text and the shared
        // text use the same setting.
        ExportTask result = new ExportTask(
                new ConnectionExportStrategy(context, connection, landingPage, landingPageUrl),
                new ConnectionShareSink(context, connection, landingPage)
        );
        // The config flag, not the landingPage argument, decides whether the link gets loaded. For
        // example, (true, url) with the config off builds landing-page text but reports it without
        // loading a link.
        result.setLandingPage(AppConfig.getInstance().getBoolean("EXPORT_CONNECTIONS_WITH_LANDING_PAGE", false));
        return result;
    }

    public static ExportTask forLocation(Context context, Location2 location) {
        ExportTask result = new ExportTask(
                new LocationExportStrategy(context, location),
                new LocationShareSink(context)
        );
        // Location exports always pass true to their strategy on export.
        result.setLandingPage(true);
        return result;
    }

    public static ExportTask forConnectionWithCallback(Context context, ExportListener callback, Connection2 connection) {
        ExportTask exportTask = new ExportTask(
                new ConnectionExportStrategy(context, connection, false, null),
                new ShareSink(context, callback, connection)
        );
        // The strategy gets landingPage false and no URL, while this config flag still controls
        // whether a link is requested.
        exportTask.setLandingPage(AppConfig.getInstance().getBoolean("EXPORT_CONNECTIONS_WITH_LANDING_PAGE", false));
        return exportTask;
    }

    public void export(ExportListener callback) {
        this.strategy.export(new ExportTaskCallback(this, callback), landingPage);
    }
}
