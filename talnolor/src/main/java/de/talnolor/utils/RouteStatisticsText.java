package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * Text builder for the statistics text of a connection request
 */
public class RouteStatisticsText extends BaseTextBuilder {

    /**
     * Initializes a statistics text builder for the passed connection request
     *
     * @param context context
     * @param conReq connection request
     */
    public RouteStatisticsText(Context context, ConnectionRequest conReq){
        super(context, conReq);
    }

    /**
     * Builds the statistics text
     *
     * @return String for later display in a text view
     */
    @Override
    @NonNull
    protected String buildText(){
        StringBuilder strBuilder = new StringBuilder();

        // Only the statistics part is appended. The result is empty, never null, if nothing is
        // appended.
        appendStatistics(strBuilder);

        // Each call builds a fresh string from the request passed in at construction.
        return strBuilder.toString();
    }
}
