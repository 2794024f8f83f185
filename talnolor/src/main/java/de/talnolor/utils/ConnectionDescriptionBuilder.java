/*
 * Produces the description text for a connection request by having the inherited base builder
 * append its parts into a fresh StringBuilder.
 */
package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.request.connection.ConnectionRequest;

public class ConnectionDescriptionBuilder extends BaseTextBuilder {

    public ConnectionDescriptionBuilder(Context context, ConnectionRequest request) {
        super(context, request);
    }

    @NonNull
    @Override
    protected String buildDescription() {
        StringBuilder sb = new StringBuilder();
        // The inherited appendDescription writes all of the text; this class adds nothing of its
        // own.
        appendDescription(sb);
        return sb.toString();
    }
}
