package de.talnolor.f.locate;

import android.content.Context;

import de.talnolor.requests.locate.RequestExecutor;

/**
 * The HCI client under the name the station resolve task uses.
 */
class HciRequestExecutor extends RequestExecutor {

    HciRequestExecutor(Context context) {
        super(context);
    }
}
