/*
 * Delivers a connection export by passing the connection, the delivered string and the listener to
 * ExportTexts.shareConnectionLink.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.data.Connection2;
import de.talnolor.utils.ExportTexts;

class ShareSink implements ExportSink {
    private final Context context;
    private final ExportListener listener;
    private final Connection2 connection;

    ShareSink(Context context, ExportListener listener, Connection2 connection) {
        this.context = context;
        this.listener = listener;
        this.connection = connection;
    }

    @Override
    public void deliver(String url) {
        ExportTexts.shareConnectionLink(this.context, this.connection, url, this.listener);
    }
}
