/*
 * Delivers a connection export by email, rebuilding the connection text and passing the delivered
 * string alongside it.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.data.Connection2;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ExportTexts;

class ConnectionShareSink implements ExportSink {
    private final Context context;
    private final Connection2 connection;
    private final boolean landingPage;

    ConnectionShareSink(Context context, Connection2 connection, boolean landingPage) {
        this.context = context;
        this.connection = connection;
        this.landingPage = landingPage;
    }

    @Override
    public void deliver(String url) {
        // The text comes from the three-argument getConnectionText with this sink's own
        // landingPage setting, not from the strategy's result.
        AppHelper.sendEmailSimple(this.context,
                ExportTexts.getConnectionText(this.context, this.connection, this.landingPage),
                url);

    }
}
