package de.talnolor.net.service;

import android.content.Context;

import de.talnolor.requests.locate.RequestExecutor;

/**
 * The HCI client under the name the line info uses.
 */
public class HciRequestExecutor extends RequestExecutor {

    public HciRequestExecutor(Context context) {
        super(context);
    }
}
