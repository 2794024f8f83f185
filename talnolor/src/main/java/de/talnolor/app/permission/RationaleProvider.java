package de.talnolor.app.permission;

import android.content.Context;

/**
 * Explains to the user why permissions are asked for before the system dialog shows.
 */
public interface RationaleProvider {

    /**
     * The explanation, or null to ask without one.
     */
    CharSequence getRationale(Context context, String[] permissions);
}
