package de.talnolor.services.locate;

import android.content.Context;

import de.talnolor.requests.locate.RequestExecutor;

/**
 * The HCI client under the name the journey and train searches use.
 */
public class HciServiceClient extends RequestExecutor {

    public HciServiceClient(Context context) {
        super(context);
    }

    public HciServiceClient(Context context, String serverKey) {
        super(context, serverKey);
    }
}
