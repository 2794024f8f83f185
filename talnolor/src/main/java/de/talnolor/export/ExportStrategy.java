package de.talnolor.export;

/**
 * Builds the export text, optionally with a link, and reports it to the callback.
 */
interface ExportStrategy {
    void export(ExportCallback callback, boolean requestUrl);
}
