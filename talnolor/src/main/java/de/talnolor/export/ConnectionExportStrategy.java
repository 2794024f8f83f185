/*
 * Builds the share text for a connection and either reports it at once or hands it to a link
 * loader. ConnectionLinkCallback then appends the link and reports the result.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Connection2;
import de.talnolor.net.LinkLoader;
import de.talnolor.utils.ExportTexts;

class ConnectionExportStrategy implements ExportStrategy {
    private final boolean landingPage;
    private final String landingPageUrl;
    private final Connection2 connection;

    /**
     * This field is shared with ConnectionLinkCallback, which reads and extends it, and so is
     * package-visible.
     */
    String result;
    final Context context;

    public ConnectionExportStrategy(Context context, Connection2 connection, boolean landingPage, String landingPageUrl) {
        this.context = context;
        this.connection = connection;
        // landingPage is separate from requestUrl, which alone
        // decides whether a link is loaded.
        this.landingPage = landingPage;
        this.landingPageUrl = landingPageUrl;
    }

    @Override
    public void export(ExportCallback callback, boolean requestUrl) {
        // The text is rebuilt on every export, which replaces any earlier result before a link can
        // be appended.
        this.result = ExportTexts.getConnectionText(this.context, this.connection, this.landingPage, this.landingPageUrl);
        if (!requestUrl) {
            callback.onResult(TalnolorDataTypes.ExportResultCode.OK, this.result);
        } else {
            // In this branch nothing is reported here; the outcome reaches the callback only
            // through ConnectionLinkCallback.
            new LinkLoader(this.context).loadConnectionLink(this.connection, this.landingPage, new ConnectionLinkCallback(this, callback));
        }
    }
}
