package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * Text builder for the overview text of a connection request
 */
public class RouteOverviewText extends BaseTextBuilder {

    /**
     * Initializes an overview text builder for the passed connection request
     *
     * @param context context
     * @param conReq connection request
     */
    public RouteOverviewText(Context context, ConnectionRequest conReq){
        super(context, conReq);
    }

    /**
     * Builds the overview text
     *
     * @return String for later display in a text view
     */
    @Override
    @NonNull
    protected String buildText(){
        StringBuilder strBuilder = new StringBuilder();

        // Only the overview part is appended. The result is empty, never null, if nothing is
        // appended.
        appendOverview(strBuilder);

        // Each call builds a fresh string from the request passed in at construction.
        return strBuilder.toString();
    }
}
