package de.talnolor.export;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Gets the outcome of an ExportStrategy: the result code and the text (or the failed link).
 */
interface ExportCallback {
    void onResult(TalnolorDataTypes.ExportResultCode code, String result);
}
