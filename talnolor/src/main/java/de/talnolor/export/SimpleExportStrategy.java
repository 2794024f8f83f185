/*
 * Backs ExportTask.forConnection, where it is paired with ConnectionTextSink, and turns a
 * connection into its plain export text for the callback; the landing-page flag that ExportTask
 * passes in changes nothing here.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Connection2;
import de.talnolor.utils.ExportTexts;

/**
 * Never loads a link. requestUrl is ignored and OK is reported before export returns.
 */
class SimpleExportStrategy implements ExportStrategy {
    private final Context context;
    private final Connection2 connection;

    public SimpleExportStrategy(Context context, Connection2 connection) {
        this.context = context;
        this.connection = connection;
    }

    @Override
    public void export(ExportCallback callback, boolean requestUrl) {
        // Uses the two-argument getConnectionText, without the landing-page flag and URL that
        // ConnectionExportStrategy passes.
        callback.onResult(
                TalnolorDataTypes.ExportResultCode.OK,
                ExportTexts.getConnectionText(this.context, this.connection)
        );
    }

}
