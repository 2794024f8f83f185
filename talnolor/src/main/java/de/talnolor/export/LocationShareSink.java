/*
 * Sends a location export by email, passing the fixed location export title string and the
 * delivered text to AppHelper.sendEmailSimple.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.utils.AppHelper;

class LocationShareSink implements ExportSink {
    private final Context context;

    LocationShareSink(Context context) {
        this.context = context;
    }

    @Override
    public void deliver(String text) {
        AppHelper.sendEmailSimple(this.context, this.context.getString(R.string.haf_export_location_title), text);
    }
}
