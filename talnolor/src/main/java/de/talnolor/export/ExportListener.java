package de.talnolor.export;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Gets the result code of a finished export.
 */
public interface ExportListener {
    void onExportResult(TalnolorDataTypes.ExportResultCode exportResult);
}
