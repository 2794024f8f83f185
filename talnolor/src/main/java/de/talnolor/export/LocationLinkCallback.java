/*
 * Finishes a location export once its link has loaded, reporting either the location text with the
 * link or the load failure.
 */
package de.talnolor.export;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.net.LinkCallback;

class LocationLinkCallback implements LinkCallback {
    final ExportCallback callback;
    final LocationExportStrategy strategy;

    LocationLinkCallback(LocationExportStrategy strategy, ExportCallback callback) {
        this.strategy = strategy;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String link) {
        // Builds fresh text from the location name: description, blank line, link title, newline,
        // link.
        String result = this.strategy.context.getString(R.string.haf_export_location_description, this.strategy.location.getName()) + "\n\n" + this.strategy.context.getString(R.string.haf_import_location_link_title) + "\n" + link;
        this.callback.onResult(TalnolorDataTypes.ExportResultCode.OK, result);
    }

    @Override
    public void onError(String link) {
        // The payload here is the given link, not any text.
        this.callback.onResult(TalnolorDataTypes.ExportResultCode.ERROR_LOADING_URL, link);
    }
}
