package de.talnolor.export;

/**
 * Delivers a finished export text (e-mail, SMS, share).
 */
interface ExportSink {
    void deliver(String text);
}
