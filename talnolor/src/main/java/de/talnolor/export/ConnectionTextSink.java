/*
 * An ExportSink whose deliver call hands each finished text, unchanged, to AppHelper.sendSms
 * together with the context stored at construction.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.utils.AppHelper;

/**
 * Sends the plain connection text as SMS.
 */
class ConnectionTextSink implements ExportSink {
    private final Context context;

    ConnectionTextSink(Context context) {
        this.context = context;
    }

    @Override
    public void deliver(String text) {
        AppHelper.sendSms(this.context, text);
    }
}
