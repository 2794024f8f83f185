/*
 * Finishes a connection export once its link has loaded, either by appending it to the strategy's
 * text or by reporting the load failure.
 */
package de.talnolor.export;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.net.LinkCallback;

class ConnectionLinkCallback implements LinkCallback {
    final ExportCallback callback;
    final ConnectionExportStrategy strategy;

    ConnectionLinkCallback(ConnectionExportStrategy strategy, ExportCallback callback) {
        this.strategy = strategy;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String link) {
        // The strategy's text is updated in place as text, blank line, link title, newline, link.
        this.strategy.result = this.strategy.result + "\n\n" + this.strategy.context.getString(R.string.haf_import_connection_link_title) + "\n" + link;
        this.callback.onResult(TalnolorDataTypes.ExportResultCode.OK, this.strategy.result);
    }

    @Override
    public void onError(String link) {
        // The payload here is the given link, not the text built so far.
        this.callback.onResult(TalnolorDataTypes.ExportResultCode.ERROR_LOADING_URL, link);
    }
}
