/*
 * Builds a one-line summary of a station board request. It puts the selected products first and
 * the first requested direction after them, and joins the non-empty parts with a divider string
 * from resources.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.data.request.stationboard.StationBoardRequest;

/**
 * Provides a text representing the parameters of a StationBoardRequest
 * 
 */
public class ConnectionDescription implements TextProvider {
    /** Application context */
    Context context;

    /** StationBoardRequest auf denem die Texterstellung beruht */
    StationBoardRequest request;

    /**
     * Konstruktor
     * 
     * @param request
     *            StationBoardRequest auf dem basierend der Text generiert werden soll
     */
    public ConnectionDescription(Context context, StationBoardRequest request) {
        super();
        this.context = context;
        this.request = request;
    }

    @Override
    public String getDescription() {
        final String SEP = context.getString(R.string.haf_options_divider);

        String reqDesc = TalnolorTextFormatter.formatProducts(context, request);
        // desc starts empty, so the first separator check never adds SEP; a divider appears only
        // between two non-empty parts.
        String desc = "";

        if (desc.length() > 0 && reqDesc.length() > 0) {
            desc += SEP;
        }
        desc += reqDesc;

        // The direction text follows the products, and SEP goes between them only when both are
        // non-empty; with no products the result is just the direction text, with no leading
        // divider.
        reqDesc = getDirectionText();
        if (desc.length() > 0 && reqDesc.length() > 0) {
            desc += SEP;
        }
        desc += reqDesc;

        return desc;
    }

    private String getDirectionText() {
        Location2 directions[] = request.getDirections();
        if (directions == null || directions.length == 0) {
            return "";
        }
        // Only the first direction is named, even when the request holds several; a null or empty
        // array yields an empty part.
        return context.getString(R.string.haf_direction_description, directions[0].getName());
    }
}
